/*
 * Image callback that MessageHandler passes when loading the first frame preview. Of its three
 * callbacks only onDownloadError does anything, logging the message under the tag yuanyin.
 */
package com.android.gifsep;

import android.graphics.Bitmap;

import com.android.gifsep.util.Logger;

class SoundLogCallback implements ImageCallback {
	final MessageHandler handler;

	SoundLogCallback(MessageHandler paramMessageHandler) {
		this.handler = paramMessageHandler;
	}

	public void onDownloadSuccess(Bitmap paramBitmap, String paramString1,
			String paramString2) {
	}

	public void onDownloadError(String paramString) {
		Logger.debug("yuanyin", paramString);
	}

	public void onLoadSuccess(Bitmap paramBitmap, String paramString1,
			String paramString2) {
	}
}
