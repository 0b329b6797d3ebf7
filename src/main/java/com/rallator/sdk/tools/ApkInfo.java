/*
 * Supplies device identifiers for requests: a UUID generated once and kept in the given
 * preferences, the telephony device id, and the Wi-Fi MAC. Each is returned as "" instead of null
 * when unavailable.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * <p>Title: ApkInfo.java</p>
 * <p>Description: 设备标识, 设备不给时为""</p>
 */
public class ApkInfo {

	/**
	 * 第一次调用时生成, 保存为random_id
	 */
	public static String getRandomId(Context context, SharedPreferences sharedPreferences) {
		String randomId = sharedPreferences.getString("random_id", "");
		// An empty saved value counts as absent, so the first call stores a new UUID, and later
		// calls return the same one until the preferences are cleared.
		if (randomId.equals("")) {
			randomId = UUID.randomUUID().toString();
			sharedPreferences.edit().putString("random_id", randomId).commit();
		}
		return randomId;
	}

	@SuppressWarnings("deprecation")
	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Each step may give null, such as no Wi-Fi service or no connection info, and every null
		// ends as "".
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}
}
