/*
 * Shows the SqSdk splash on a white background, then starts SplashScreenActivity and finishes
 * itself so the splash leaves the back stack.
 */
package prj.chameleon.shouqu;

import android.content.Intent;

import com.sqsdk.sdk.SqSplashActivity;

import prj.chameleon.channelapi.SplashScreenActivity;

public class ShouquSplashActivity extends SqSplashActivity {
    /**
     * activity的背景颜色，白色
     */
    @Override
    public int getSqBackgroundColor() {
        return 0xFFFFFFFF;
    }

    /**
     * 开屏结束之后跳转到SplashScreenActivity
     */
    @Override
    public void onSqSplashStop() {
        Intent i = new Intent(this, SplashScreenActivity.class);
        startActivity(i);
        finish();
    }
}
