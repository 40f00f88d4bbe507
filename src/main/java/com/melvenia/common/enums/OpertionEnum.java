package com.melvenia.common.enums;

public enum OpertionEnum {
	/**
	 * PLAY selects the online operation and watch types, as in OpertionTypeDP and
	 * OrderSuccessWorker.
	 */
	PLAY, DOWNLOAD
}
