/*
 * Web chrome client that forwards every progress change, 0 to 100, to the hosting fragment as
 * message 35 through MyWebClient.send.
 */
package com.rallator.sdk.tools;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * <p>Title: MyChromeClient.java</p>
 * <p>Description: 加载进度以消息35告诉所在界面, 百分比在"pro"</p>
 */
public class MyChromeClient extends WebChromeClient {
	private final int from;

	public MyChromeClient(Activity activity, int from) {
		this.from = from;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		Bundle data = new Bundle();
		data.putInt("pro", newProgress);
		MyWebClient.send(from, 35, data);
	}
}
