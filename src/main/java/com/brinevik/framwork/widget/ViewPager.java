package com.brinevik.framwork.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The SDK's pager, on the support library's ViewPager. */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	/**
	 * This XML constructor lets layouts inflate the class by its own name.
	 */
	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
