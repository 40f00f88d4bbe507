package com.android.zkyc.util;

/**
 * The engine's keys and JPEG header parts for packed pages that come without a header. Their
 * values are the code's own hidden data and are not in the tree: they stay empty, so only pages
 * that carry their own header (PageInfo.hasHeader) can be shown.
 */
public class Keys {
	public static byte[] primaryKey = new byte[0];
	public static byte[] altKey = new byte[0];
	public static byte[] tableKey = new byte[0];
	public static byte[] headerStart = new byte[0];
	public static byte[] headerMiddle = new byte[0];
	public static byte[] headerEnd = new byte[0];
}
