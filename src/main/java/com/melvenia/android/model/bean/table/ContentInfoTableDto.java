package com.melvenia.android.model.bean.table;


public class ContentInfoTableDto implements java.io.Serializable {

	public static final int STATE_NONE = 0;
	public static final int STATE_DOWNLOADING = 1;
	public static final int STATE_DOWNLOADED = 2;

	public String contentAutoId = "";
	public int channelId = 0;
	public String opusId = "";
	public String contentId = "";
	public String contentName = "";
	public int isOrdered = 0;
	public int quality = 1;
	/**
	 * Holds STATE_NONE, STATE_DOWNLOADING or STATE_DOWNLOADED (0, 1, 2). status below holds the
	 * downloader's own codes instead.
	 */
	public int downloadState = STATE_NONE;
	/** The download's state as the downloader reports it. */
	public int status = 0;
	public String savePath = "";
	public int indexId = 0;
	public int isFree = 0;

	public String getContentName() {
		return contentName;
	}

	public int getIndexId() {
		return indexId;
	}

	public String getSavePath() {
		return savePath;
	}

	public int getQuality() {
		return quality;
	}

	public int getIsFree() {
		return isFree;
	}

	/**
	 * Both checks look only at downloadState, never at status.
	 */
	public boolean isDownload() {
		return downloadState == STATE_DOWNLOADED;
	}

	public boolean isInDownload() {
		return downloadState == STATE_DOWNLOADING;
	}
}
