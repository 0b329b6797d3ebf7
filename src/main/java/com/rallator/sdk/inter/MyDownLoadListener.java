/*
 * Web view download listener that hands each download URL to the system as a VIEW intent, started
 * from the stored activity; user agent, type and length are not passed on.
 */
package com.rallator.sdk.inter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * <p>Title: MyDownLoadListener.java</p>
 * <p>Description: 网页中的下载交给系统处理</p>
 */
public class MyDownLoadListener implements DownloadListener {
	private Activity activity;

	public MyDownLoadListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
