package com.melvenia.loginsdk.util;

import com.brinevik.framwork.encrypt.MD5;

/** The login library's cipher: the client's AES with a shared key, and MD5 text. */
public class AESUtils {

	public static String encrypt(String key, String data) {
		return com.brinevik.framwork.encrypt.AESUtils.encrypt(key, data);
	}

	public static String decrypt(String key, String data) {
		return com.brinevik.framwork.encrypt.AESUtils.decrypt(key, data);
	}

	public static String md5(String s) {
		return MD5.getInstance().getMD532(s);
	}
}
