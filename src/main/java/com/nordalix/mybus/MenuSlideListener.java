package com.nordalix.mybus;

import android.widget.RelativeLayout;

import com.nordalix.mybus.defines.MyLinearLayout;

class MenuSlideListener implements MyLinearLayout.OnSlideListener {
	final MainTabHostActivity activity;
	MenuSlideListener(MainTabHostActivity activity) { this.activity = activity; }
	@Override
	public void onSlide(float dx) { activity.slideMenu(dx); }
	@Override
	public void onSlideEnd() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.mainLayout.getLayoutParams();
		if(params.leftMargin < -(activity.screenWidth / 2)) {
			Integer[] array = new Integer[1];
			array[0] = -30;
			(activity.new MenuSlideTask()).execute(array);
		} else {
			Integer[] array = new Integer[1];
			array[0] = 30;
			(activity.new MenuSlideTask()).execute(array);
		}
	}
}
