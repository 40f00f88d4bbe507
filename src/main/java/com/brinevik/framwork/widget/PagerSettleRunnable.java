/*
 * When run, puts the pager's scroll state to idle and then repopulates its pages.
 */
package com.brinevik.framwork.widget;

class PagerSettleRunnable implements Runnable{
	
	final CustomViewPager pager;
	
	PagerSettleRunnable (CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void run() {
		// 0: idle scroll state
		pager.setScrollState(0);
		pager.populate();
	}

}
