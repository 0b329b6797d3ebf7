/*
 * Sends the float request. It reads the saved token from xdsdk_info, signs the json with DesTool,
 * and posts it through HttpTool with the sign as a query parameter. The parsed FloatBean is only
 * logged under code 22.
 */
package com.rallator.sdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.rallator.sdk.bean.FloatBean;
import com.rallator.sdk.inter.HttpCallBackListener;

import org.json.JSONException;

/**
 * <p>Title: InterTool.java</p>
 * <p>Description: 登录后的接口请求</p>
 */
public class InterTool {
	private static InterTool interTool;

	public static synchronized InterTool getInstance(Activity activity) {
		if (interTool == null) {
			interTool = new InterTool();
		}
		return interTool;
	}

	/**
	 * 获取浮点上显示的数量
	 */
	public void getFloatParams(Activity activity) {
		SharedPreferences sharedPreferences = activity.getSharedPreferences("xdsdk_info", Context.MODE_PRIVATE);
		MyJSONObject js = new MyJSONObject();
		try {
			// A missing token is sent as "".
			js.put("token", sharedPreferences.getString("token", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The sign is computed over js.toString(), and that same text is sent as the body, so the
		// signature covers exactly what is posted.
		String sign = DesTool.getSign(activity, js.toString(), sharedPreferences);
		HttpTool.getInstance().postJson("https://api.sdk.example/v3/user/float?sign=" + sign, js.toString(),
				new HttpCallBackListener() {
					@Override
					public void onHttpStart(int requestCode) {
					}

					@Override
					public void onHttpSuccess(int requestCode, String data) {
						// Runs on the main thread, as HttpTool posts results there.
						LogUtils.i(22, "浮点参数>>>>>>>>" + GsonUtils.GsonToBean(data, FloatBean.class));
					}

					@Override
					public void onHttpError(int requestCode, String msg) {
						LogUtils.i(22, "浮点参数请求失败:" + msg);
					}
				});
	}
}
