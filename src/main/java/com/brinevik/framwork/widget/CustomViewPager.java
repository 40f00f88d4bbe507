package com.brinevik.framwork.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/** A pager that also reports taps on its current page (OnPageClickListener). */
public class CustomViewPager extends android.support.v4.view.ViewPager {

	public interface OnPageClickListener {
		void onPageClick(ViewGroup parent, View view, int position);
	}

	private OnPageClickListener mClickListener;
	private float mDownX, mDownY;
	private boolean mInTouching = false;
	private final int mTouchSlop;

	public CustomViewPager(Context context) {
		this(context, null);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mClickListener = listener;
	}

	public boolean isInTouching() {
		return mInTouching;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mInTouching = true;
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			mInTouching = false;
			if (mClickListener != null && Math.abs(ev.getX() - mDownX) < mTouchSlop
					&& Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				// the page under the tap: pages sit side by side, scrolled by getScrollX()
				View page = null;
				float x = ev.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (!((LayoutParams) child.getLayoutParams()).isDecor && x >= child.getLeft() && x < child.getRight()) {
						page = child;
					}
				}
				mClickListener.onPageClick(this, page, getCurrentItem());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			mInTouching = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
