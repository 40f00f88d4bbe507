/*
 * Pre-draw hook that, on its first pass only, sizes the sliding panels from measured widths and
 * then sets layoutMeasured so later passes skip the work.
 */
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
			activity.panelWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
			// This is read before any layout params change, so menuWidth is the right panel's
			// laid-out width.
			activity.menuWidth = activity.rightLayout.getWidth();
			// Manually set layout params for animation targets
			RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)activity.leftLayout.getLayoutParams();
			RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams)activity.rightLayout.getLayoutParams();
			ViewGroup.LayoutParams params4 = activity.rightSettingLayout.getLayoutParams();
			params2.width = activity.panelWidth;
			activity.leftLayout.setLayoutParams(params2);
			// A left margin equal to the screen width places the right panel just past the right
			// edge of the screen.
			params3.leftMargin = activity.panelWidth;
			activity.rightLayout.setLayoutParams(params3);
			params4.width = activity.menuWidth;
			activity.rightSettingLayout.setLayoutParams(params4);
			activity.layoutMeasured = true;
		}
		// Returning true lets every draw go ahead, including the first one that does the
		// measuring.
		return true;
	}
}
