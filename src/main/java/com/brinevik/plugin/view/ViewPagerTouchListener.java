/*
 * Forwards every touch on the attached view to the recommendation pager and returns true. That
 * consumes the event, so the view's own touch handling never runs.
 */
package com.brinevik.plugin.view;

import android.view.MotionEvent;
import android.view.View;

class ViewPagerTouchListener implements android.view.View.OnTouchListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	ViewPagerTouchListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		confirmDialog.mRecommendViewPager.dispatchTouchEvent(event);
		return true;
	}
}
