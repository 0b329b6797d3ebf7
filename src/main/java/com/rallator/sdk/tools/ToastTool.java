/*
 * Shows a toast, mapping milliseconds to the two lengths: 2500 gives LENGTH_LONG, while exactly
 * 2000 still gives LENGTH_SHORT.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * <p>Title: ToastTool.java</p>
 * <p>Description: 提示, duration为毫秒, 超过2秒为长提示</p>
 */
public class ToastTool {
	public static void showToast(Context context, String msg, int duration) {
		Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
