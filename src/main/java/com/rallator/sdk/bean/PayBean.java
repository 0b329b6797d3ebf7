package com.rallator.sdk.bean;

/**
 * <p>Title: PayBean.java</p>
 * <p>Description: 支付信息返回</p>
 */
public class PayBean extends BaseBean {

	/**
	 * Only the fields for the chosen payment type are expected to be filled.
	 */
	public PayData data;

	public class PayData {
		// 订单号
		public String order_id;
		// 微付通：微付通token服务ID
		public String wft_token_id;
		// 支付宝支付返回，加密过的支付内容
		public String alipay_content;
		// 支付宝支付返回，服务器端签名，是为了得到alipay_content后客户端自行验
		public String alipay_sign;
		// 微信支付返回，支付订单的内容
		public String zwx_prepay_id;
		// 微信支付返回
		public String zwx_prepay_url;
		// 银联钱包支付
		public Object unionpay_params;
		/**
		 * unionpay_params is typed as Object, so Gson fills it with whatever shape the JSON holds.
		 */
		public String unionpay_url;
		//易宝支付页面地址
		public String yeepay_url;
	}
}
