package com.rallator.sdk.inter;

/**
 * <p>Title: UserCallBackListener.java</p>
 * <p>Description: 登录成功回调给游戏</p>
 */
public interface UserCallBackListener {
	/**
	 * The game receives this through XDSdk.userListener. uid and tstamp are int.
	 */
	void onLoginSuccess(int uid, int tstamp, String sign);
}
