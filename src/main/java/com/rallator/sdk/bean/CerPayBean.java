package com.rallator.sdk.bean;

/**
 * <p>Title: CerPayBean.java</p>
 * <p>Description: 支付实名认证检查返回数据</p>
 */
public class CerPayBean extends BaseBean {

	/**
	 * Holds the check result; identify_ask 1 means real-name verification is required first.
	 */
	public CerPayData data;

	public class CerPayData {
		// 是否需要实名认证 1: 需要认证 0:不需要认证
		public int identify_ask;
		// 需要实名认证提示语
		public String identify_msg;
	}
}
