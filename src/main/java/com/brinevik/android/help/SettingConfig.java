package com.brinevik.android.help;

import com.melvenia.common.dataprovider.AppConfigDP;

public class SettingConfig {

	/** The distribution channel sent in the "channel" header. */
	public static String getChannelId() {
		// Read on each call; nothing is cached here.
		return AppConfigDP.F;
	}
}
