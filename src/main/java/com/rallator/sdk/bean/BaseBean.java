package com.rallator.sdk.bean;

/**
 * <p>Title: BaseBean.java</p>
 * <p>Description: 基础json返回必然字段</p>
 */
public class BaseBean {
	// 错误码
	public int errno;
	// 错误提示,可以直接显示于提示框中提示用户
	public String msg;
}
