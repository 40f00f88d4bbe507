package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.brinevik.framwork.widget.CustomViewPager;

/** The banner carousel: a looping pager whose indicator follows the real page. */
public class BannerLayout extends CustomViewPager {

	private LineIndicator mIndicator;
	private OnPageChangeListener mListener;

	public BannerLayout(Context context) {
		super(context);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIndicator(LineIndicator indicator) {
		mIndicator = indicator;
	}

	@Override
	public BannerAdapter getAdapter() {
		// This throws ClassCastException when an adapter other than a BannerAdapter was set.
		return (BannerAdapter) super.getAdapter();
	}

	public Object getItemAtPosition(int position) {
		return getAdapter() == null ? null : getAdapter().getItem(position);
	}

	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		mListener = listener;
		// The caller's listener is wrapped, so the indicator gets the real position first and only
		// follows once this method has run, even with a null listener.
		super.setOnPageChangeListener(new OnPageChangeListener() {
			public void onPageSelected(int position) {
				if (mIndicator != null && getAdapter() != null) {
					// Pager positions loop, and getRealPosition maps them back to an item index.
					mIndicator.setCurrentItem(getAdapter().getRealPosition(position));
				}
				if (mListener != null) mListener.onPageSelected(position);
			}

			public void onPageScrolled(int position, float offset, int offsetPixels) {
				if (mListener != null) mListener.onPageScrolled(position, offset, offsetPixels);
			}

			public void onPageScrollStateChanged(int state) {
				if (mListener != null) mListener.onPageScrollStateChanged(state);
			}
		});
	}
}
