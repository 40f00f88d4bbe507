package com.nordalix.mybus.utils;

/**
 * Hex text of the DES cipher's bytes (DesCipher).
 */
public class HexCodec {
	public static String toHex(byte[] data) {
		return HexUtil.bytesToHex(data);
	}

	/**
	 * An instance method, unlike the static toHex; both pass straight to HexUtil.
	 */
	public byte[] fromHex(String hex) {
		return HexUtil.hexToBytes(hex);
	}
}
