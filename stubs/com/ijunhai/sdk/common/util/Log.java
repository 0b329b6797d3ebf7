/*
 * Stand-in for the framework's log utility (outside code): writes to android.util.Log.
 */
package com.ijunhai.sdk.common.util;

public class Log {
    private static final String TAG = "ChannelAPI";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }
}
