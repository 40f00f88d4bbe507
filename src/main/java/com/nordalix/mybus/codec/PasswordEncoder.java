package com.nordalix.mybus.codec;

/**
 * The password as the account server takes it: Base64 of its UTF-8 bytes.
 */
public class PasswordEncoder {
	public static String encode(String password) {
		try {
			return Base64Codec.encode(password.getBytes("UTF-8"));
		} catch (Exception e) {
			return "";
		}
	}
}
