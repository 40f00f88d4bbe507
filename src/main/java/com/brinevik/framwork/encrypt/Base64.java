package com.brinevik.framwork.encrypt;

public class Base64 {
	public static String encode(byte[] data) {
		// NO_WRAP gives one line with no newline, so the result fits in a header.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
