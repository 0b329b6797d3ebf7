package com.rallator.sdk.params;

/**
 * <p>Title: SmsNoLoginParams.java</p>
 * <p>Description: 未登录时获取短信验证码请求参数</p>
 */
public class SmsNoLoginParams {
	private int channel_ad_id;
	private String random_id;
	private String imei;
	private String mac;
	// 验证码用途 2:找回密码
	private int type;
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

	public void setType(int type) {
		this.type = type;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
