/*
 * Slide listener that forwards drag distances to scrollMenu and, on release, starts a SlideTask
 * toward whichever side the left panel is nearer to.
 */
package com.nordalix.mybus;

import android.widget.RelativeLayout;

import com.nordalix.mybus.defines.MyLinearLayout;

class MenuSlideListener implements MyLinearLayout.OnSlideListener {
	final MainTabHostActivity activity;
	MenuSlideListener(MainTabHostActivity activity) { this.activity = activity; }
	@Override
	public void onScroll2(float dx) { activity.scrollMenu(dx); }
	@Override
	public void onTouchUp() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.leftLayout.getLayoutParams();
		// Example: with a panelWidth of 480, a leftMargin below -240 passes -30 to SlideTask, and
		// any other margin passes 30.
		if(params.leftMargin < -(activity.panelWidth / 2)) {
			Integer[] array = new Integer[1];
			array[0] = -30;
			(activity.new SlideTask()).execute(array);
		} else {
			Integer[] array = new Integer[1];
			array[0] = 30;
			(activity.new SlideTask()).execute(array);
		}
	}
}
