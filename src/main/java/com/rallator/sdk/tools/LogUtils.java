/*
 * Logs at info level under tag XDSdk, e.g. i(22, "x") writes "22: x".
 */
package com.rallator.sdk.tools;

import android.util.Log;

/**
 * <p>Title: LogUtils.java</p>
 * <p>Description: sdk日志, code标明日志来源</p>
 */
public class LogUtils {
	private static final String TAG = "XDSdk";

	public static void i(int code, String msg) {
		Log.i(TAG, code + ": " + msg);
	}
}
