package com.rallator.sdk.bean;

/**
 * <p>Title: LimitPayBean.java</p>
 * <p>Description:游戏是否限额支付返回参数</p>
 */
public class LimitPayBean extends BaseBean {
	/**
	 * money_ask 1 means money_msg should be shown before paying.
	 */
	public LimitPayData data;

	public class LimitPayData {
		// 是否需要显示提示语 0：不显示 1：需要显示
		public int money_ask;
		// 提示语
		public String money_msg;
	}
}
