package com.rallator.sdk.bean;

/**
 * <p>Title: ResetPwdBean.java</p>
 * <p>Description: 重置密码返回data</p>
 */
public class ResetPwdBean extends BaseBean {

	/**
	 * Returns only the platform username after a password reset.
	 */
	public ResetPwdData data;

	public class ResetPwdData {
		// 平台用户名
		public String username;
	}

}
