/*
 * Encrypts a string with AES in CBC mode under the 16-byte MD5 key from DesTool, so AES-128. It
 * returns the Base64 ciphertext, the Base64 IV and a hex HMAC-SHA256 over the ciphertext text
 * followed by the IV text.
 */
package com.rallator.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.rallator.sdk.bean.EncryptObj;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>Title: AESHelper.java</p>
 * <p>Description: 密码加密: AES/CBC, 每次新的随机向量, 密文与向量为Base64, 签名为两者的HmacSHA256</p>
 */
public class AESHelper {

	public static EncryptObj encrypt(String data, Context context, SharedPreferences sharedPreferences)
			throws Exception {
		byte[] key = DesTool.getKey(context);
		byte[] iv = new byte[16];
		// A fresh random IV per call makes two encryptions of the same password differ.
		new SecureRandom().nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		String value = Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		String ivText = Base64.encodeToString(iv, Base64.NO_WRAP);
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		// The order value then ivText is part of the signature: swapping them changes it. The
		// 32-byte HMAC gives 64 hex characters.
		String sign = DesTool.toHex(mac.doFinal((value + ivText).getBytes("UTF-8")));
		return new EncryptObj(value, ivText, sign);
	}
}
