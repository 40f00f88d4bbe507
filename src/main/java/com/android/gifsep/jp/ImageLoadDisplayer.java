/*
 * Lets Universal Image Loader decode an image to a fixed target size and place it into an
 * ImageView. Width and height come from the given ImageSize rather than from the view's measured
 * size, and scaling is always FIT_INSIDE. Animated drawables are started once they are set.
 */
package com.android.gifsep.jp;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class ImageLoadDisplayer extends ViewAware {
	protected final ImageSize imageSize;
	
	public ImageLoadDisplayer(ImageView imageView, ImageSize imageSize) {
		super(imageView, false);
		this.imageSize = imageSize;
	}

	@Override
	public int getWidth() {
		return imageSize.getWidth();
	}

	@Override
	public int getHeight() {
		return imageSize.getHeight();
	}

	@Override
	public ViewScaleType getScaleType() {
		return ViewScaleType.FIT_INSIDE;
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		((ImageView) view).setImageDrawable(drawable);

		// Without start() an AnimationDrawable would stay on its first frame.
		if (drawable instanceof AnimationDrawable) {
			((AnimationDrawable) drawable).start();
		}
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		((ImageView) view).setImageBitmap(bitmap);
	}

}
