package com.melvenia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/** The bottom dialog's root: slides up into view when it is attached. */
public class BtmDialogViewContainer extends LinearLayout {

	private long mDuration = 100;

	public BtmDialogViewContainer(Context context) {
		super(context);
	}

	public BtmDialogViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect only if set before the view is attached, since the animation is built on
	 * attach.
	 */
	public void setEnterAnimationDuration(long duration) {
		mDuration = duration;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Moves from one own height below (y = 1 of its height) to its place (y = 0), so it rises
		// into view.
		TranslateAnimation enter = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		enter.setDuration(mDuration);
		startAnimation(enter);
	}
}
