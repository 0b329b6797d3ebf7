package com.rallator.sdk;

import com.rallator.sdk.inter.UserCallBackListener;

/**
 * <p>Title: XDSdk.java</p>
 * <p>Description: sdk入口的公共设置</p>
 */
public class XDSdk {
	// 为true时界面顶部隐藏logo, 显示标题
	public static boolean isHideLogo;
	// 游戏传入的登录回调
	public static UserCallBackListener userListener;
}
