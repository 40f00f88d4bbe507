package com.nordalix.mybus.utils;

/**
 * Hex strings and byte arrays, and the zero-padded fields of the card server's requests. Hex text
 * is lower case: the card readers compare status words such as "6a83" in that form.
 */
public class HexUtil {
	private static final char[] DIGITS = "0123456789abcdef".toCharArray();

	public static String bytesToHex(byte[] bytes) {
		// A null array gives "" rather than throwing.
		if (bytes == null)
			return "";
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking after the shift drops the sign extension of negative bytes, so byte -1 gives
			// "ff".
			sb.append(DIGITS[(b >> 4) & 0x0F]).append(DIGITS[b & 0x0F]);
		}
		return sb.toString();
	}

	public static byte[] hexToBytes(String hex) {
		if (hex == null)
			return new byte[0];
		// Spaces are removed and an odd length gets a leading '0', so "abc" reads as 0x0a 0xbc.
		hex = hex.replace(" ", "");
		if (hex.length() % 2 != 0)
			hex = "0" + hex;
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// A character that is not a hex digit makes parseInt throw NumberFormatException.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	/** Left-pads with '0' to the length (a longer value is kept whole). */
	public static String padLeft(String value, int length) {
		if (value == null)
			value = "";
		StringBuilder sb = new StringBuilder();
		for (int i = value.length(); i < length; i++)
			sb.append('0');
		return sb.append(value).toString();
	}
}
