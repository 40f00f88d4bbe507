package com.android.zkyc.util;

/**
 * The page decoder used before API 14. Its scheme is the code's own hidden format and is not in
 * the tree, so no decoder is written: decoding fails and the page counts as not loaded.
 */
public class Decoder {
	/**
	 * Every call throws, so a caller gets no page from here.
	 */
	public byte[] decode(byte[] data) {
		throw new UnsupportedOperationException("no page decoder");
	}
}
