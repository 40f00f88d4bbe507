package com.melvenia.common.enums;

/** Where a push message opens the comic part. */
public enum PushEnterPageEnum {
	intoDetail(1);

	private final int value;

	/**
	 * toInt gives 1 for intoDetail, while its ordinal is 0; use toInt for the pushed value.
	 */
	PushEnterPageEnum(int value) {
		this.value = value;
	}

	public int toInt() {
		return value;
	}
}
