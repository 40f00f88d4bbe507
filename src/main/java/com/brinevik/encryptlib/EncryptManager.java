package com.brinevik.encryptlib;

/** The key the client and the comic server share for the device headers (deviceid, simid). */
public class EncryptManager {

	private static final String USER_KEY = "comic-device-key";

	/**
	 * Always the same constant. The server must hold the same value.
	 */
	public static String getUserKey() {
		return USER_KEY;
	}
}
