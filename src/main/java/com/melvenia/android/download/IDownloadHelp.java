package com.melvenia.android.download;

/** The chapter downloader, as the screens that show download state see it. */
public interface IDownloadHelp {
	/**
	 * Each setter holds one observer of its kind; a later call replaces the earlier.
	 */
	void setDownLoadingListererObserver(IDownLoadStateChange observer);

	void setDownloadAddedObserver(IDownloadAdded observer);

	void setInfoChangedObserver(IInfoChanged observer);
}
