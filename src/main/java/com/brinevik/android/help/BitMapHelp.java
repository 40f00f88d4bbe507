package com.brinevik.android.help;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.brinevik.android.sdk.HdmManager;

public class BitMapHelp {

	/** The drawable cut to a circle (user avatars); null stays null. */
	public static Drawable getRoundDrawable(Drawable drawable) {
		// Only bitmap drawables are cut; others come back as they are.
		if (!(drawable instanceof BitmapDrawable)) {
			return drawable;
		}
		Bitmap src = ((BitmapDrawable) drawable).getBitmap();
		// The side is the shorter edge, and the circle takes the bitmap's top-left square: a
		// 200x100 bitmap gives a 100px circle from its left half.
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return new BitmapDrawable(HdmManager.getInstance().getResources(), out);
	}
}
