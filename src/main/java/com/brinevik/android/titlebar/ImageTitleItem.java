package com.brinevik.android.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageTitleItem extends TitleItem<ImageView> {

	public ImageTitleItem(Context context, float width, float height) {
		super(context, width, height);
	}

	@Override
	protected ImageView instantiateItem(Context context) {
		ImageView iv = new ImageView(context);
		// Images are scaled down to fit, never up.
		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		return iv;
	}

	public ImageTitleItem image(int resId) {
		getView().setImageResource(resId);
		return this;
	}

	/**
	 * An Integer is a resource id and a Drawable is set; anything else, null included, leaves the
	 * image as it was.
	 */
	public ImageTitleItem image(Object image) {
		if (image instanceof Integer) {
			return image(((Integer) image).intValue());
		}
		if (image instanceof Drawable) {
			getView().setImageDrawable((Drawable) image);
		}
		return this;
	}
}
