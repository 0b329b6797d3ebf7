/*
 * Posts a json body on a new thread per call and reports through HttpCallBackListener. onHttpStart
 * runs at once on the calling thread. Then onHttpSuccess or onHttpError runs on the main thread
 * through a Handler on the main looper. getInstance hands out one shared instance, which holds no
 * per-request state.
 */
package com.rallator.sdk.tools;

import android.os.Handler;
import android.os.Looper;

import com.rallator.sdk.inter.HttpCallBackListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <p>Title: HttpTool.java</p>
 * <p>Description: json的POST请求, 在子线程发送, 结果回到主线程</p>
 */
public class HttpTool {
	/**
	 * Applied to connect and read separately, so each phase can wait up to 10 seconds.
	 */
	private static final int TIMEOUT = 10000;
	private static HttpTool httpTool;

	public static synchronized HttpTool getInstance() {
		if (httpTool == null) {
			httpTool = new HttpTool();
		}
		return httpTool;
	}

	public void postJson(String url, String json, HttpCallBackListener listener) {
		postJson(0, url, json, listener);
	}

	public void postJson(final int requestCode, final String url, final String json,
			final HttpCallBackListener listener) {
		listener.onHttpStart(requestCode);
		// Bound to the main looper rather than the caller's, so results land on the main thread
		// even when postJson is called from a background thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String data = post(url, json);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onHttpSuccess(requestCode, data);
						}
					});
				} catch (final IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onHttpError(requestCode, e.toString());
						}
					});
				}
			}
		}).start();
	}

	private static String post(String url, String json) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(json.getBytes("UTF-8"));
			out.close();
			// For example, a 404 arrives at onHttpError as "java.io.IOException: HTTP 404", since
			// e.toString() includes the class name.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
