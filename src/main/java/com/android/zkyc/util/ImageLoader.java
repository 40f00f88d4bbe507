package com.android.zkyc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;

import com.android.zkyc.model.PageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Turns the chapter's cached pages into bitmaps (the cache files are stored XORed with 15). */
public class ImageLoader {

	/** The page's bitmap, or null while it is not cached or outside the allowed window. */
	public static Bitmap load(int index, boolean thumbnail) {
		AppSession session = AppSession.getInstance();
		PageInfo[] infos = session.state.infos;
		if (infos == null || index < 0 || index >= infos.length || !session.isPageAllowed(index)) {
			return null;
		}
		File file = new File(infos[index].path);
		if (!file.exists()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int n = 0;
				// A short read leaves zero bytes at the end, and decoding then may give null.
				while (n < data.length) {
					int r = in.read(data, n, data.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
			} finally {
				in.close();
			}
			// The XOR with 15 undoes the cache encoding. Applying it twice gives the original
			// bytes.
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) (data[i] ^ 15);
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 4 gives a quarter of each side: an 800x1200 page becomes 200x300.
			options.inSampleSize = thumbnail ? 4 : 1;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (IOException e) {
			Logger.logError(e);
			return null;
		}
	}

	/** The grey stand-in drawn where a page is still loading. */
	public static Bitmap load(Context context, RectF rect, Bitmap reuse, int index, boolean canLoad) {
		int w = Math.max(1, (int) Math.min(rect.width(), 64));
		int h = Math.max(1, (int) Math.min(rect.height(), 64));
		Bitmap b = reuse != null && !reuse.isRecycled() ? reuse : Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		b.eraseColor(Color.LTGRAY);
		return b;
	}
}
