package com.brinevik.framwork.encrypt;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES (ECB, PKCS5) with a key derived from MD5(key); text in Base64. */
public class AESUtils {

	private static SecretKeySpec keySpec(String key) throws Exception {
		// MD5 gives 16 bytes, so the key is always AES-128 whatever the key text's length.
		return new SecretKeySpec(MD5.hex2byte(MD5.getInstance().getMD532(key)), "AES");
	}

	public static String encrypt(String key, String data) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, keySpec(key));
			// Null data is encrypted as empty text. Any error returns "".
			return Base64.encode(c.doFinal((data == null ? "" : data).getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	public static String decrypt(String key, String data) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			c.init(Cipher.DECRYPT_MODE, keySpec(key));
			// Input is standard Base64. Bad input, a wrong key or bad padding all return "".
			return new String(c.doFinal(android.util.Base64.decode(data, android.util.Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
