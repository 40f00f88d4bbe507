package com.melvenia.common.enums;

public enum WatchTypeEnum {
	comicOnlinePlay, comicDownload, videoOnlinePlay, videoDownload, qxsOnlinePlay, qxsDownload, themeDownload;

	/** The online watch type of a channel's works: animation and stories are videos, light novels text, the rest comics. */
	public static String getWorkTypeByChannelId(int channelId) {
		// 3 and 4 are ANIMATION and STORY, and 6 is QBOOK, in ChannelEnum. Every other id,
		// including unknown ones, counts as comic.
		if (channelId == 3 || channelId == 4) {
			return videoOnlinePlay.name();
		}
		if (channelId == 6) {
			return qxsOnlinePlay.name();
		}
		return comicOnlinePlay.name();
	}
}
