package com.brinevik.framwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that shows a checked state (android:state_checked in its drawable). */
public class ImageCheckBox extends ImageView {

	/**
	 * Merged into the drawable state only while mChecked is true.
	 */
	private static final int[] CHECKED = { android.R.attr.state_checked };
	private boolean mChecked;

	public ImageCheckBox(Context context) {
		super(context);
	}

	public ImageCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChecked(boolean checked) {
		// Only a real change refreshes the drawable state, which then rebuilds through
		// onCreateDrawableState.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// One spare slot is reserved, so mergeDrawableStates has room for CHECKED.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED);
		}
		return state;
	}
}
