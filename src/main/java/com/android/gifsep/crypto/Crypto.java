package com.android.gifsep.crypto;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 报文加解密：AES（密钥为密钥串的MD5），结果Base64编码
 */
public class Crypto {
	private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

	private static SecretKeySpec keySpec(String key) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		// MD5 yields 16 bytes, so the key is AES-128 whatever the length of the key string.
		return new SecretKeySpec(md5.digest(key.getBytes("UTF-8")), "AES");
	}

	public static String encrypt(String content, String key) throws Exception {
		if (content == null) {
			// Null in gives null out. decrypt also passes blank input through unchanged.
			return null;
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
		return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String content, String key) throws Exception {
		if (content == null || content.trim().length() == 0) {
			return content;
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
		// Input is trimmed before Base64 decoding. NO_WRAP output has no line breaks.
		return new String(cipher.doFinal(Base64.decode(content.trim(), Base64.NO_WRAP)), "UTF-8");
	}
}
