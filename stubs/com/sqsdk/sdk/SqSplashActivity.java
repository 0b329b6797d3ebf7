/*
 * Stand-in for the channel SDK's splash screen (outside code, not rebuilt): it shows the
 * subclass's background colour for a second, then ends the splash through onSqSplashStop.
 */
package com.sqsdk.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public abstract class SqSplashActivity extends Activity {
    private static final long SPLASH_MILLIS = 1000;

    public abstract int getSqBackgroundColor();

    public abstract void onSqSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View splash = new View(this);
        splash.setBackgroundColor(getSqBackgroundColor());
        setContentView(splash);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSqSplashStop();
            }
        }, SPLASH_MILLIS);
    }
}
