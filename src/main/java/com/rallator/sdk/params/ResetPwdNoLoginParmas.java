package com.rallator.sdk.params;

import com.rallator.sdk.bean.EncryptObj;

/**
 * <p>Title: ResetPwdNoLoginParmas.java</p>
 * <p>Description: 未登录时凭短信验证码重置密码请求参数</p>
 */
public class ResetPwdNoLoginParmas {
	private int channel_ad_id;
	private String random_id;
	private String imei;
	private String mac;
	private String phone;
	private String sms_code;
	private EncryptObj new_password;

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

	public void setSms_code(String sms_code) {
		this.sms_code = sms_code;
	}

	public void setNew_password(EncryptObj new_password) {
		this.new_password = new_password;
	}
}
