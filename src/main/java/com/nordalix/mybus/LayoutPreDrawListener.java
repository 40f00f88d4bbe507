package com.nordalix.mybus;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class LayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final MainTabHostActivity activity;
	LayoutPreDrawListener(MainTabHostActivity activity) { this.activity = activity; }
	public boolean onPreDraw() {
		if(!activity.layoutMeasured) {
			// Calculate pixel dimensions for slide animations
			activity.screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			activity.menuWidth = activity.menuLayout.getWidth();
			// Manually set layout params for animation targets
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)activity.mainLayout.getLayoutParams();
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)activity.menuLayout.getLayoutParams();
			ViewGroup.LayoutParams params4 = activity.menuContent.getLayoutParams();
			params2.width = activity.screenWidth;
			activity.mainLayout.setLayoutParams(params2);
			params3.leftMargin = activity.screenWidth;
			activity.menuLayout.setLayoutParams(params3);
			params4.width = activity.menuWidth;
			activity.menuContent.setLayoutParams(params4);
			activity.layoutMeasured = true;
		}
		return true;
	}
}
