package com.melvenia.common;

/** The comic server's channels. */
public enum ChannelEnum {
	NONE(-1, ""), ALL(0, "全部"), LOCALTION(1, "本地"), CARTOON(2, "漫画"), ANIMATION(3, "动画"), STORY(4, "绘本"),
	THEME(5, "主题"), QBOOK(6, "轻小说"), ORIGINAL(7, "原创"), COLOREDCOMIC(8, "彩漫"), TOPIC(9, "专题");

	private final int value;
	private final String name;

	ChannelEnum(int value, String name) {
		this.value = value;
		this.name = name;
	}

	public int toInt() {
		return value;
	}

	public static ChannelEnum getChannelById(int id) {
		for (ChannelEnum c : values()) {
			// A linear search over the constants by their server value, not by ordinal.
			if (c.value == id) {
				return c;
			}
		}
		// An unknown id gives NONE (value -1), so callers never get null.
		return NONE;
	}

	public static String getChannelName(int id) {
		return getChannelById(id).name;
	}
}
