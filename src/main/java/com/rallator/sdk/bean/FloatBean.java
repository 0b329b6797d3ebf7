/*
 * Maps the float-parameter reply, whose data holds five integer counters. Both toString methods
 * give a bracketed dump; the outer one is labelled FloatParamsBean and leaves out errno and msg.
 */
package com.rallator.sdk.bean;

/**
 * <p>Title: FloatBean.java</p>
 * <p>Description: 获取浮点接口返回参数</p>
 */
public class FloatBean extends BaseBean {

	public FloatParamsData data;

	public class FloatParamsData {
		// 推荐游戏倒计时
		public int recommand_time;
		// 最新动态
		public int last_news;
		// 今日游戏礼包
		public int last_gift;
		// 消息
		public int last_message;
		// 平台客服消息
		public int last_service_message;

		@Override
		public String toString() {
			return "FloatParamsData [recommand_time=" + recommand_time
					+ ", last_news=" + last_news + ", last_gift=" + last_gift
					+ ", last_message=" + last_message
					+ ", last_service_message=" + last_service_message + "]";
		}

	}

	@Override
	public String toString() {
		// data prints as null until it has been set.
		return "FloatParamsBean [data=" + data + "]";
	}

}
