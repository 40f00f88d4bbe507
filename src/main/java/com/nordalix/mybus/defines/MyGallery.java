package com.nordalix.mybus.defines;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery of the news banner and of the new-features pages.
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	/**
	 * Layout inflation uses this two-argument constructor.
	 */
	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
