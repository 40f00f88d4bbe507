package com.brinevik.framwork;

import android.content.Context;
import android.util.AttributeSet;

import com.brinevik.framwork.widget.ViewPager;

/** The pager of the detail and recommend screens. */
public class BaseViewPager extends ViewPager {

	/**
	 * Adds nothing to ViewPager. Both constructors only pass their arguments on.
	 */
	public BaseViewPager(Context context) {
		super(context);
	}

	public BaseViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
