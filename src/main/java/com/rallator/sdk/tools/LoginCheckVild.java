/*
 * Format checks with String.matches, which must match the whole string; a null argument throws
 * NullPointerException.
 */
package com.rallator.sdk.tools;

/**
 * <p>Title: LoginCheckVild.java</p>
 * <p>Description: 输入格式校验</p>
 */
public class LoginCheckVild {
	// checkValid的类型: 密码
	public static final int TYPE_PASSWORD = 9;

	/**
	 * 11位以1开头的手机号
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile.matches("1\\d{10}");
	}

	/**
	 * 6位数字的短信验证码
	 */
	public static boolean isCheckNO(String code) {
		return code.matches("\\d{6}");
	}

	/**
	 * 5到11位, 不以0开头的QQ号
	 */
	public static boolean isQQ(String qq) {
		// For example, "10000" passes and "01234" fails.
		return qq.matches("[1-9]\\d{4,10}");
	}

	/**
	 * 密码: 6-20位字母数字
	 */
	public static boolean checkValid(String str, int type) {
		// Any type other than TYPE_PASSWORD returns false, even for a valid string.
		return type == TYPE_PASSWORD && str.matches("[A-Za-z0-9]{6,20}");
	}
}
