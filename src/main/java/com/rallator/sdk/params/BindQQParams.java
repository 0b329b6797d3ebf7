/*
 * Request body with write-only token and qq fields; only their setters are public.
 */
package com.rallator.sdk.params;

/**
 * <p>Title: BindQQParams.java</p>
 * <p>Description: 绑定QQ请求参数, 字段名即json键</p>
 */
public class BindQQParams {
	private String token;
	private String qq;

	public void setToken(String token) {
		this.token = token;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
