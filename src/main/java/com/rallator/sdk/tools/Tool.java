/*
 * Static helpers: config values from the application's meta-data, URL encoding, masking the middle
 * of a string, converting the saved account list to and from json, and the screen width in pixels.
 */
package com.rallator.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * <p>Title: Tool.java</p>
 * <p>Description: 常用工具: sdk配置, 编码, 帐号列表存取</p>
 */
public class Tool {

	/**
	 * sdk配置(AndroidManifest中application的meta-data)里的整数, 没有时为0
	 */
	public static int getConfigId(Context context, String key) {
		return getConfig(context).getInt(key);
	}

	/**
	 * sdk配置里的字符串
	 */
	public static String getConfigString(Context context, String key) {
		return getConfig(context).getString(key);
	}

	private static Bundle getConfig(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// A missing meta-data block or package gives Bundle.EMPTY, so getConfigId yields 0 and
			// getConfigString yields null instead of throwing.
			return metaData == null ? Bundle.EMPTY : metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return Bundle.EMPTY;
		}
	}

	/**
	 * UTF-8 URL编码
	 */
	public static String doEncode(String str) {
		try {
			// Form encoding, so a space becomes "+".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 用*遮住中间n个字符, 如13812345678 -> 138****5678
	 */
	public static String replaceString(String str, int n) {
		// An odd remainder puts the extra character on the right: "abcdef" with n 3 gives start 1
		// and "a***ef". When n exceeds the length by 2 or more, the string comes back unchanged.
		int start = (str.length() - n) / 2;
		if (start < 0) {
			return str;
		}
		StringBuilder masked = new StringBuilder(str.substring(0, start));
		for (int i = 0; i < n; i++) {
			masked.append('*');
		}
		return masked.append(str.substring(start + n)).toString();
	}

	/**
	 * 保存的帐号列表字符串还原为列表
	 */
	public static List<HashMap<String, String>> String2AccountList(String str) {
		// The anonymous TypeToken subclass keeps the generic type, so entries come back as
		// HashMap<String, String> rather than Gson's own map type.
		return GsonUtils.gson.fromJson(str, new TypeToken<List<HashMap<String, String>>>() {
		}.getType());
	}

	/**
	 * 帐号列表转为可保存的字符串
	 */
	public static String AccountList2String(List<HashMap<String, String>> list) {
		return GsonUtils.GsonString(list);
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}
}
