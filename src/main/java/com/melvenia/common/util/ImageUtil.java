package com.melvenia.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageUtil {

	/** The largest centred part of the bitmap with the given width/height ratio. */
	public static Bitmap cropCenterBitmap(Bitmap src, float ratio) {
		int w = src.getWidth(), h = src.getHeight();
		if (ratio <= 0 || w == 0 || h == 0) {
			return src;
		}
		int cw = w, ch = (int) (w / ratio);
		if (ch > h) {
			ch = h;
			cw = (int) (h * ratio);
		}
		return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
	}

	public static Bitmap decodeBase64(String data) {
		if (data == null) {
			return null;
		}
		byte[] bytes = Base64.decode(data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}
}
