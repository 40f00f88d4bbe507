/*
 * Receives image-load notifications for FontGridAdapter cells; only errors are acted on, by
 * logging the message, and both success callbacks leave the cell unchanged.
 */
package com.android.gifsep;

import android.graphics.Bitmap;

import com.android.gifsep.util.Logger;

 class ImageCallbackAdapter implements ImageCallback {
	    final FontGridAdapter adapter;

	    ImageCallbackAdapter(FontGridAdapter adapter) {
	      this.adapter = adapter;
	    }
	    @Override
		public void onDownloadSuccess(Bitmap bm, String key, String filePath) {}

		@Override
		public void onDownloadError(String msg) {
			Logger.debug("yuanyin", msg);
		}

		@Override
		public void onLoadSuccess(Bitmap bm, String key, String filePath) {}
	 
 }
