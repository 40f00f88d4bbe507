/*
 * Keeps the ticket main screen's tabs in step with the pager. On each page selection it resets all
 * tab colours through the activity, then paints the first tab tomato for page 0 or the second for
 * page 1. Any other page leaves every tab reset, and scroll callbacks are ignored.
 */
package com.nordalix.mybus.custombus;

import android.support.v4.view.ViewPager;

import com.nordalix.mybusfj.R;

class TicketPageChangeListener implements
		ViewPager.OnPageChangeListener {
	final Custombus_TicketMainActivity activity;

	TicketPageChangeListener(Custombus_TicketMainActivity activity) {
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
		this.activity.resetTabColors();
		if (position == 0) {
			this.activity.firstTab
					.setBackgroundColor(this.activity.getResources()
							.getColor(R.color.tomato));
		} else if (position == 1) {
			this.activity.secondTab
					.setBackgroundColor(this.activity.getResources()
							.getColor(R.color.tomato));
		}
	}
}
