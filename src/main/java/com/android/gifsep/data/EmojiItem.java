package com.android.gifsep.data;

/**
 * 表情项
 */
public class EmojiItem {
	/**
	 * Null until setMojiId is called. No constructor sets it.
	 */
	private String mojiId;

	public String getMojiId() {
		return mojiId;
	}

	public void setMojiId(String mojiId) {
		this.mojiId = mojiId;
	}
}
