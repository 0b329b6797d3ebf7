package com.rallator.sdk.inter;

/**
 * <p>Title: HttpCallBackListener.java</p>
 * <p>Description: 网络请求回调, 请求开始时在调用线程, 结果在主线程</p>
 */
public interface HttpCallBackListener {
	/**
	 * Called on the caller's thread before the request starts. Success or error follows later on
	 * the main thread.
	 */
	void onHttpStart(int requestCode);

	void onHttpSuccess(int requestCode, String data);

	void onHttpError(int requestCode, String msg);
}
