/*
 * Redraws both the pager's container and the pager on every scroll callback, so they repaint
 * together while swiping. Selection changes and scroll-state changes are ignored.
 */
package com.brinevik.plugin.view;

import android.support.v4.view.ViewPager;

class RecommendPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final PluginConfirmToExitDialog confirmDialog;
	
	RecommendPageChangeListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onPageSelected(int page) {
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		confirmDialog.mViewPagerLayout.invalidate();
		confirmDialog.mRecommendViewPager.invalidate();
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
