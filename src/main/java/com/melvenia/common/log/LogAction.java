package com.melvenia.common.log;

/** What the user did: viewed, tapped, or opened a product (pro) of a channel. */
public enum LogAction {
	view, tap, pro;

	private int channelId = 0;

	public LogAction setChannelId(int channelId) {
		// Enum constants are shared, so this channel stays on the constant for every later user
		// until it is set again.
		this.channelId = channelId;
		return this;
	}

	@Override
	public String toString() {
		// With channel 2, tap gives "tap_2"; with 0 it gives just "tap".
		return channelId == 0 ? name() : name() + "_" + channelId;
	}
}
