package com.rallator.sdk.bean;

import java.util.List;

/**
 * <p>Title: PayListBean.java</p>
 * <p>Description: 支付列表返回</p>
 */
public class PayListBean extends BaseBean {

	/**
	 * The list keeps server order; items with status 0 are meant to stay hidden.
	 */
	public PayListData data;

	public class PayListData {
		// 支付列表
		public List<PayListItem> pay_list;
	}

	/**
	 * Describes one payment option; pay_type identifies it and pay_name is shown.
	 */
	public class PayListItem {
		// 支付类型
		public String pay_type;
		// 支付名称
		public String pay_name;
		// 状态，0 隐藏 1 显示
		public int status;
		// 描述
		public String desc;
	}
}
