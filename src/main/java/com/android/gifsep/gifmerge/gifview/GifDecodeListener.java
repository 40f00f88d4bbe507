package com.android.gifsep.gifmerge.gifview;

/**
 * GIF解码状态回调
 */
public interface GifDecodeListener {
	/**
	 * GifView treats a zero frameCount as failure even when isDecoded is true.
	 */
	void onDecodeStatus(boolean isDecoded, int frameCount);
}
