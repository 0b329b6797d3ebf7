/*
 * Request body for a password change while logged in: the token plus old and new passwords, each
 * an EncryptObj as AESHelper.encrypt returns.
 */
package com.rallator.sdk.params;

import com.rallator.sdk.bean.EncryptObj;

/**
 * <p>Title: ResetPwdParams.java</p>
 * <p>Description: 登录后修改密码请求参数, 密码已加密</p>
 */
public class ResetPwdParams {
	private String token;
	private EncryptObj old_password;
	private EncryptObj new_password;

	public void setToken(String token) {
		this.token = token;
	}

	public void setOld_password(EncryptObj old_password) {
		this.old_password = old_password;
	}

	public void setNew_password(EncryptObj new_password) {
		this.new_password = new_password;
	}
}
