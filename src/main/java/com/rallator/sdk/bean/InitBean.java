/*
 * Maps the init reply, whose data carries an update flag with the new version, its URL and notice,
 * contact numbers, a set of page URLs and a hide flag. toString on both levels gives a bracketed
 * dump, and the outer one prints only data, not errno or msg from BaseBean.
 */
package com.rallator.sdk.bean;

/**
 * <p>Title: InitBean.java</p>
 * <p>Description: 初始化返回参数</p>
 */
public class InitBean extends BaseBean {

	/**
	 * A reference field that starts as null, so toString prints data=null until it is filled in.
	 */
	public InitData data;

	public class InitData {
		// 是否更新(1~需要;0~无需)
		public int update;
		// 新版本号
		public int update_version;
		// 更新地址
		public String update_url;
		// 新版本描述
		public String update_notice;
		// 推荐游戏地址
		public String recommend_game_url;
		// 联系电话
		public String tel;
		// QQ 用于显示
		public String qq;
		// 官方客服QQ
		public String platform_service_qq;
		// 礼包地址
		public String gift_url;
		// 活动地址
		public String activity_url;
		// 社区地址
		public String bbs_url;
		// 客服中心
		public String service_center_url;
		// 用户协议
		public String agreement_url;
		// 通知列表
		public String message_center_url;
		// 最新消息
		public String last_message_url;
		// 是否隐藏雷霆大厅 0 不隐藏 1隐藏
		public int hide_ltd;
		/**
		 * Lists all sixteen fields in declaration order and prints null for any URL or text left
		 * unset.
		 */
		@Override
		public String toString() {
			return "InitData [update=" + update + ", update_version="
					+ update_version + ", update_url=" + update_url
					+ ", update_notice=" + update_notice
					+ ", recommend_game_url=" + recommend_game_url + ", tel="
					+ tel + ", qq=" + qq + ", platform_service_qq="
					+ platform_service_qq + ", gift_url=" + gift_url
					+ ", activity_url=" + activity_url + ", bbs_url=" + bbs_url
					+ ", service_center_url=" + service_center_url
					+ ", agreement_url=" + agreement_url
					+ ", message_center_url=" + message_center_url
					+ ", last_message_url=" + last_message_url
					+ ", hide_ltd=" + hide_ltd
					+ "]";
		}
		
		
	}
	
	

	@Override
	public String toString() {
		return "InitBean [data=" + data + "]";
	}

}
