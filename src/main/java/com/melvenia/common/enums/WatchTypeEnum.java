package com.melvenia.common.enums;

public enum WatchTypeEnum {
	comicOnlinePlay, comicDownload, videoOnlinePlay, videoDownload, qxsOnlinePlay, qxsDownload, themeDownload
}
