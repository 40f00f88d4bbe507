/*
 * Switches the pager to page 1, then casts the current activity to OfflineMapManageActivity and
 * asks it to refresh.
 */
package com.nordalix.mybus;

import android.view.View;

class OfflineMapManageTabButtonListener implements View.OnClickListener {
	final OfflineMapActivity activity;

	OfflineMapManageTabButtonListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.viewPager.setCurrentItem(1);
		((OfflineMapManageActivity)this.activity.getCurrentActivity()).refresh();
	}
}
