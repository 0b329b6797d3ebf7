package com.rallator.sdk.params;

/**
 * <p>Title: SetPhoneParams.java</p>
 * <p>Description: 绑定(type 1)或解绑(type 2)手机请求参数</p>
 */
public class SetPhoneParams extends SmsParams {
	/**
	 * Token, phone and type come from SmsParams. This class adds only the code.
	 */
	private String sms_code;

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}
}
