/*
 * Base request body for calls made before login, carrying channel, device identifiers and phone.
 * Subclasses add their own fields, which Gson serializes alongside these inherited ones.
 */
package com.rallator.sdk.params;

/**
 * <p>Title: NoLoginParams.java</p>
 * <p>Description: 未登录时的请求参数: 渠道, 设备标识与手机号</p>
 */
public class NoLoginParams {
	private int channel_ad_id;
	private String random_id;
	private String imei;
	private String mac;
	private String phone;

	public void setChannel_ad_id(int channel_ad_id) {
		this.channel_ad_id = channel_ad_id;
	}

	public void setRandom_id(String random_id) {
		this.random_id = random_id;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
