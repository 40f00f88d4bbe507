package com.android.gifsep.gifmerge;

/**
 * GIF合成回调
 */
public interface GifMergeCallback {
	void onMergeStart();

	/**
	 * success is a boxed Boolean, and unboxing a null one throws.
	 */
	void onMergeComplete(Boolean success, String path);
}
