package com.nordalix.mybus;

import android.view.View;

/**
 * Switches to the city tab (page 0) and refreshes its list.
 */
class OfflineMapCitysTabClickListener implements View.OnClickListener {
	final OfflineMapActivity activity;

	OfflineMapCitysTabClickListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.viewPager.setCurrentItem(0);
		((OfflineMapCitysActivity)this.activity.getCurrentActivity()).onCitiesUpdated();
	}
}
