package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/** A list inside a ScrollView: measured at full height, so the ScrollView does the scrolling. */
public class CustomListViewInScrollView extends ListView {

	private ScrollView mParentScrollView;

	public CustomListViewInScrollView(Context context) {
		super(context);
	}

	public CustomListViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(ScrollView parent) {
		mParentScrollView = parent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. With AT_MOST the list
		// takes the height of all its rows and never scrolls itself.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mParentScrollView != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			// On every touch-down, the parent may intercept again, undoing a disallow left by an
			// earlier gesture.
			mParentScrollView.requestDisallowInterceptTouchEvent(false);
		}
		return super.onInterceptTouchEvent(ev);
	}
}
