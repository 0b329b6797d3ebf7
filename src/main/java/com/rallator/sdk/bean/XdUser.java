/*
 * Serializable holder of a user id, a timestamp and a signature, readable through the public
 * fields or through the getter and setter pairs.
 */
package com.rallator.sdk.bean;

import java.io.Serializable;

/**
 * <p>Title: XdUser.java</p>
 * <p>Description: 用户信息,实现了序列化接口</p>
 */
public class XdUser implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable while the class shape stays
	 * compatible.
	 */
	private static final long serialVersionUID = -5268678574055246781L;

	// 用户userid;
	public int uid;

	// 时间戳
	public int tstamp;

	// 签名串
	public String sign;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getTstamp() {
		return tstamp;
	}

	public void setTstamp(int tstamp) {
		this.tstamp = tstamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
