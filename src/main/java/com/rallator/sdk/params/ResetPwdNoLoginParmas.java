/*
 * Adds the SMS code and an encrypted new password, such as an EncryptObj from AESHelper.encrypt,
 * to the pre-login fields.
 */
package com.rallator.sdk.params;

import com.rallator.sdk.bean.EncryptObj;

/**
 * <p>Title: ResetPwdNoLoginParmas.java</p>
 * <p>Description: 未登录时凭短信验证码重置密码请求参数</p>
 */
public class ResetPwdNoLoginParmas extends NoLoginParams {
	private String sms_code;
	private EncryptObj new_password;

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}

	public void setNew_password(EncryptObj new_password) {
		this.new_password = new_password;
	}
}
