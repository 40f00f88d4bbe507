package com.brinevik.framwork.encrypt;

import java.io.UnsupportedEncodingException;

/** The cipher of the user-time and order-source fields the comic server and the client share. */
public class QD {

	private static final String KEY = "comic-qd-key";

	public String encrypt(String s) {
		return AESUtils.encrypt(KEY, s);
	}

	/**
	 * Same fixed key both ways, so encrypt's output decrypts here.
	 */
	public String decrypt(String s) throws UnsupportedEncodingException {
		return AESUtils.decrypt(KEY, s);
	}
}
