package com.melvenia.android.download;

/**
 * Called on the main thread after a finished download. size is in bytes, saveName is the .pack
 * file name without the folder.
 */
public interface IInfoChanged {
	void onContentInfoChange(String contentAutoId, long size, String saveName);
}
