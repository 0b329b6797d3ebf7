/*
 * Derives the SDK key as the MD5 of the appKey meta-data and uses it in two ways. getSign encrypts
 * the MD5 of a request json with DES under the key's first 8 bytes, and AESHelper uses all 16
 * bytes. toHex renders the bytes of both as lowercase hex.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Title: DesTool.java</p>
 * <p>Description: 请求签名: json的MD5摘要经DES(sdk配置的appKey)加密, 转为十六进制</p>
 */
public class DesTool {

	public static String getSign(Context context, String json, SharedPreferences sharedPreferences) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(getKey(context), 8), "DES"));
			// A 16-byte digest plus a full 8-byte padding block gives 24 bytes, so every sign is
			// 48 hex characters.
			return toHex(cipher.doFinal(MessageDigest.getInstance("MD5").digest(json.getBytes("UTF-8"))));
		} catch (Exception e) {
			// Covers a missing appKey too: getString then returns null and getKey throws.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 16字节密钥: sdk配置appKey的MD5
	 */
	static byte[] getKey(Context context) throws Exception {
		return MessageDigest.getInstance("MD5").digest(Tool.getConfigString(context, "appKey").getBytes("UTF-8"));
	}

	static String toHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// The mask turns each byte into 0 to 255, so it always gives exactly two digits; -1
			// gives "ff" and 10 gives "0a".
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
