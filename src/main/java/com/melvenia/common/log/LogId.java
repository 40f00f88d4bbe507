package com.melvenia.common.log;

/** The page a behaviour log entry belongs to; a channel page carries its channel id. */
public enum LogId {
	首页推荐(100), 频道(200);

	private final int value;
	private int channelId = 0;

	LogId(int value) {
		this.value = value;
	}

	/**
	 * Shared like any enum constant; the channel stays set for every later user.
	 */
	public LogId setChannelId(int channelId) {
		this.channelId = channelId;
		return this;
	}

	public int toInt() {
		// 频道 with channel 2 gives 202; without a channel it gives 200.
		return value + channelId;
	}
}
