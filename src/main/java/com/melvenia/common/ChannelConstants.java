package com.melvenia.common;

public class ChannelConstants {
	/** The channel id in a String, -1 when it is no number. */
	public static int parseChannelId(String channelId) {
		// Surrounding spaces are ignored. Null, blank or non-numeric input all give -1.
		try {
			return Integer.parseInt(channelId.trim());
		} catch (Exception e) {
			return -1;
		}
	}
}
