package com.android.gifsep.util.input;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewCaptureUtil {


	public static Bitmap capture(Activity activity, View view) {

		Bitmap bmp = null;

		// clearing focus forces edit text views to post their values
		view.clearFocus();
		view.setPressed(false);

		// store whether the view will return null on a call to getDrawingCache()
		boolean willNotCache = view.willNotCacheDrawing();
		view.setWillNotCacheDrawing(false);

		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = view.getDrawingCacheBackgroundColor();
		// The cache background is forced transparent. A cache built with a non-zero color is
		// destroyed so the rebuild uses the new one.
		view.setDrawingCacheBackgroundColor(0);

		if (color != 0) {
			view.destroyDrawingCache();
		}
		view.buildDrawingCache();
		Bitmap cacheBmp = view.getDrawingCache();
		if (cacheBmp == null) {
			bmp = null;
		} else {
			// The cache bitmap is copied because destroyDrawingCache releases it right after.
			bmp = Bitmap.createBitmap(cacheBmp);
			view.destroyDrawingCache();
			view.setWillNotCacheDrawing(willNotCache);
			view.setDrawingCacheBackgroundColor(color);
		}

		return bmp;
	}


	/**
	 * 保存图片文件
	 * 
	 * @param bitmap
	 * @param path
	 */
	public static void save(Bitmap bitmap, String path) {
		// The bitmap is recycled in every case, so callers must not use it afterwards. PNG ignores
		// the quality value of 100.
		try {
			FileOutputStream fosBitmap = new FileOutputStream(path);

			if (fosBitmap != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fosBitmap);
				fosBitmap.flush();
				fosBitmap.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
	}

}
