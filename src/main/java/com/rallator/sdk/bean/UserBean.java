package com.rallator.sdk.bean;

/**
 * <p>Title: UserBean.java</p>
 * <p>Description: 登录 json返回</p>
 */
public class UserBean extends BaseBean {
	/**
	 * Login payload; tstamp and sign are passed on to the game for verification.
	 */
	public UserData data;

	public class UserData {
		// 用户ID
		public int userid;
		// 绑定的手机号码
		public String phone;
		// 绑定的qq
		public String qq;
		// 是不是支付用户，1=是支付用户（通过判断本次登陆是否有支付，来判断是否为支付用户），0=仅仅是游戏用户，没有支付过。
		public int is_pay_user;
		// 修改密码或者手机号时候令牌
		public String token;
		// 时间戳，验证用
		public int tstamp;
		// 加密串
		public String sign;
		// 是否需要实名认证 1: 需要认证 0:不需要认证
		public int identify_ask;
		// 需要实名认证提示语
		public String identify_msg;
		// 是否实名认证 0未认证 1已认证
		public int identify_status;

		/**
		 * This output includes token and sign, so it exposes credentials wherever it is logged.
		 */
		@Override
		public String toString() {
			return "UserData [userid=" + userid + ", phone=" + phone + ", qq="
					+ qq + ", is_pay_user=" + is_pay_user + ", token=" + token
					+ ", tstamp=" + tstamp + ", sign=" + sign
					+ ", identify_ask=" + identify_ask + ", identify_msg="
					+ identify_msg + ", identify_status=" + identify_status
					+ "]";
		}

	}

}
