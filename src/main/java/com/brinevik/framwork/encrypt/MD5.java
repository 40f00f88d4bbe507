package com.brinevik.framwork.encrypt;

import java.security.MessageDigest;

/** MD5 digests as hex text. */
public class MD5 {

	private static final MD5 sInstance = new MD5();

	public static MD5 getInstance() {
		return sInstance;
	}

	/** 32-char lowercase hex MD5 of the UTF-8 bytes. */
	public String getMD532(String s) {
		try {
			// getMessageDigest returns upper case, hence toLowerCase. A null string or any error
			// gives "".
			return getMessageDigest(s.getBytes("UTF-8")).toLowerCase();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMessageDigest(byte[] data) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				// Masking plus %02X gives two digits per byte: 0x0A becomes "0A".
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public static byte[] hex2byte(String hex) {
		// An odd length drops the last char. A non-hex pair throws NumberFormatException.
		int n = hex.length() / 2;
		byte[] out = new byte[n];
		for (int i = 0; i < n; i++) {
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}
}
