/*
 * Reacts to page changes in the offline map pager by sliding the tab cursor to the new tab and
 * refreshing the page that became visible. The two scroll callbacks are empty.
 */
package com.nordalix.mybus;

import android.support.v4.view.ViewPager;
import android.view.animation.TranslateAnimation;

class OfflineMapPageChangeListener implements ViewPager.OnPageChangeListener {
	final OfflineMapActivity activity;

	OfflineMapPageChangeListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// slide the tab indicator from the old page to the new one
		this.activity.cursorAnimation = new TranslateAnimation(this.activity.currentTab * this.activity.halfScreenWidth, this.activity.halfScreenWidth * position, 0.0F, 0.0F);
		this.activity.currentTab = position;
		this.activity.cursorAnimation.setDuration(100L);
		this.activity.cursorAnimation.setFillAfter(true);
		this.activity.cursorImage.startAnimation(this.activity.cursorAnimation);
		this.activity.updateTabColors();
		// Page 0 is handled as the cities page and page 1 as the manage page; each is refreshed
		// through the current activity cast to its type.
		if (this.activity.currentTab == 0) {
			((OfflineMapCitysActivity)this.activity.getCurrentActivity()).onCitiesUpdated();
		} else if (this.activity.currentTab == 1) {
			((OfflineMapManageActivity)this.activity.getCurrentActivity()).refresh();
		}

	}
}
