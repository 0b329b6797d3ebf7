/*
 * Web view client that, after each page load, reports to the hosting fragment's handler whether
 * the view can go back. send is shared with MyChromeClient. from picks the target: WEB_FRAGMENT
 * selects WebFragment.webFragment, and any other value selects MessageCenterFragment.mesFragment.
 */
package com.rallator.sdk.tools;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rallator.sdk.fragment.MessageCenterFragment;
import com.rallator.sdk.fragment.WebFragment;

/**
 * <p>Title: MyWebClient.java</p>
 * <p>Description: 页面加载完后告诉所在界面能否后退(33能, 34不能)</p>
 */
public class MyWebClient extends WebViewClient {
	// 所在界面: 36 WebFragment, 37 MessageCenterFragment
	public static final int WEB_FRAGMENT = 36;
	private final int from;

	public MyWebClient(int from) {
		this.from = from;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		send(from, view.canGoBack() ? 33 : 34, null);
	}

	static void send(int from, int what, Bundle data) {
		// 所在界面已销毁时不再通知
		if ((from == WEB_FRAGMENT ? WebFragment.webFragment : MessageCenterFragment.mesFragment) == null) {
			return;
		}
		// Any value other than WEB_FRAGMENT, not only 37, is routed to MessageCenterFragment.
		Handler handler = from == WEB_FRAGMENT ? WebFragment.webFragment.handler
				: MessageCenterFragment.mesFragment.handler;
		Message msg = handler.obtainMessage(what);
		// With no bundle the message carries only its what code, as for 33 and 34.
		if (data != null) {
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}
}
