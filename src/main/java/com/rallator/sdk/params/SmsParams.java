/*
 * Request body for an SMS code while logged in: token, phone and purpose type. SetPhoneParams
 * extends it with the code.
 */
package com.rallator.sdk.params;

/**
 * <p>Title: SmsParams.java</p>
 * <p>Description: 登录后获取短信验证码请求参数</p>
 */
public class SmsParams {
	private String token;
	private String phone;
	// 验证码用途 1:绑定手机 3:解绑手机
	private int type;

	public void setToken(String token) {
		this.token = token;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setType(int type) {
		this.type = type;
	}
}
