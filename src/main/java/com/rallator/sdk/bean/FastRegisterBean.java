package com.rallator.sdk.bean;

/**
 * <p>Title: FastRegisterBean.java</p>
 * <p>Description: 快速注册返回json</p>
 */
public class FastRegisterBean extends BaseBean {

	/**
	 * Holds the generated username and password returned by quick registration.
	 */
	public FastRegisterData data;

	public class FastRegisterData {
		// 用户名
		public String username;
		// 密码
		public String password;
	}

}
