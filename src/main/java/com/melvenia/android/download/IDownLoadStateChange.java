package com.melvenia.android.download;

/**
 * Called on the main thread. The key is the channel_opus_content id, and status is one of the
 * downloader's status values.
 */
public interface IDownLoadStateChange {
	void onStatusChange(String contentAutoId, int status);

	void onProgressChange(String contentAutoId, int progress);
}
