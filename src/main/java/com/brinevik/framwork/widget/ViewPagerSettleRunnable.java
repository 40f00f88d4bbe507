/*
 * When run, puts the ViewPager's scroll state to idle and then repopulates its pages.
 */
package com.brinevik.framwork.widget;

class ViewPagerSettleRunnable implements Runnable {
	
	final ViewPager pager;
	
	ViewPagerSettleRunnable(ViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		// 0: idle scroll state
		pager.setScrollState(0);
		pager.populate();
	}

}
