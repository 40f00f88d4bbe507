package com.melvenia.android.download;

/**
 * onDownloadAddend runs on the main thread once per queued chapter, when its download task starts.
 */
public interface IDownloadAdded {
	void onDownloadAddend();

	void removeEnded();
}
