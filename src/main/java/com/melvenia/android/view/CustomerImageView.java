package com.melvenia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The covers' image view. */
public class CustomerImageView extends ImageView {

	/**
	 * Adds nothing to ImageView; both constructors only pass their arguments through.
	 */
	public CustomerImageView(Context context) {
		super(context);
	}

	public CustomerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
