/*
 * Looks up layouts and view ids by name in the running package at runtime, and holds shared UI
 * helpers: a loading dialog, the expired-login toast and opening a QQ chat.
 */
package com.rallator.sdk.tools;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * <p>Title: Helper.java</p>
 * <p>Description: 按名称查找资源, 以及界面共用的提示</p>
 */
public class Helper {

	public static int getLayoutId(Context context, String name) {
		// getIdentifier returns 0 for an unknown name rather than throwing.
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/**
	 * 显示一个带文字的加载框
	 */
	public static Dialog loadingDialog(Activity activity, String msg) {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setMessage(msg);
		// Back cannot dismiss it, so the caller must dismiss the returned dialog.
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	/**
	 * token失效, 提示重新登录
	 */
	public static void showTokenErro(Activity activity) {
		ToastTool.showToast(activity, "登录已过期，请重新登录", 2500);
	}

	/**
	 * 打开与该QQ号的聊天, 没有安装QQ时提示
	 */
	public static void startQQ(Activity activity, String qq, SharedPreferences sharedPreferences) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
		// resolveActivity is null when no app handles the mqqwpa scheme; starting the intent
		// anyway would throw ActivityNotFoundException.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent);
		} else {
			ToastTool.showToast(activity, "请先安装QQ，客服QQ：" + qq, 2500);
		}
	}
}
