package com.rallator.sdk.params;

/**
 * <p>Title: SmsNoLoginParams.java</p>
 * <p>Description: 未登录时获取短信验证码请求参数</p>
 */
public class SmsNoLoginParams extends NoLoginParams {
	// 验证码用途 2:找回密码
	private int type;

	/**
	 * 2 is the find-password use. The logged-in uses 1 and 3 live in SmsParams.
	 */
	public void setType(int type) {
		this.type = type;
	}
}
