/*
 * Stand-in for the channel's sign-in and billing SDK (outside code, not rebuilt): it answers the
 * plug-in's calls at once and records what reached it. It signs in only the user that a run hands
 * it, answers every payment unpaid unless a test's own call sets paid, and has no exit dialog of
 * its own unless a test says so. One instance per application.
 */
package com.sqsdk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sqsdk.sdk.bean.SqPayParams;
import com.sqsdk.sdk.bean.SqUser;
import com.sqsdk.sdk.inter.SqExitCallBackListener;
import com.sqsdk.sdk.inter.SqInitCallBackListener;
import com.sqsdk.sdk.inter.SqPayCallBackListener;
import com.sqsdk.sdk.inter.SqUserCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class SqSdk {
    private static SqSdk instance;
    private final Context application;
    private SqUserCallBackListener userListener;

    /** Set by a run: the reason init fails, the user who signs in, paid, the channel's own exit. */
    public String initFailure;
    public SqUser loginUser;
    public boolean paid;
    public boolean channelExit;

    /** What reached the SDK: each call in order, the last pay params and the last user info. */
    public final List<String> calls = new ArrayList<String>();
    public SqPayParams lastPayParams;
    public String lastUserInfo;

    private SqSdk(Context application) {
        this.application = application;
    }

    public static synchronized SqSdk getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.application != application) {
            instance = new SqSdk(application);
        }
        return instance;
    }

    public void initSDK(Activity activity, SqInitCallBackListener listener) {
        calls.add("initSDK");
        if (initFailure == null) {
            listener.onInitSuccess();
        } else {
            listener.onInitFail(initFailure);
        }
    }

    public void setUserListener(Activity activity, SqUserCallBackListener listener) {
        calls.add("setUserListener");
        userListener = listener;
    }

    public void login(Activity activity, Object customParams) {
        calls.add("login");
        if (loginUser != null) {
            userListener.onLoginSuccess(loginUser, customParams);
        } else {
            userListener.onLoginFailed("no account signed in", customParams);
        }
    }

    public void logout(Activity activity, Object customParams) {
        calls.add("logout");
        userListener.onLogout(customParams);
    }

    public void pay(Activity activity, SqPayParams params, SqPayCallBackListener listener) {
        calls.add("pay");
        lastPayParams = params;
        if (paid) {
            listener.onSuccess("paid " + params.getCustomParam());
        } else {
            listener.onFail("unpaid " + params.getCustomParam());
        }
    }

    public void setUserInfo(Activity activity, String userInfo) {
        calls.add("setUserInfo");
        lastUserInfo = userInfo;
    }

    public void exit(Activity activity, SqExitCallBackListener listener) {
        calls.add("exit");
        if (channelExit) {
            listener.onChannelExit();
        } else {
            listener.onGameExit();
        }
    }

    public void applicationDestory(Activity activity) {
        calls.add("applicationDestory");
    }

    public void onCreate(Activity activity) {
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void onResume(Activity activity) {
        calls.add("onResume");
    }

    public void onPause(Activity activity) {
        calls.add("onPause");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onRestart(Activity activity) {
        calls.add("onRestart");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult");
    }

    public void onNewIntent(Intent intent) {
        calls.add("onNewIntent");
    }
}
