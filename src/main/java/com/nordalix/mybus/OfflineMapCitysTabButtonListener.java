package com.nordalix.mybus;

import android.view.View;

/**
 * Switches to the city tab (page 0) and refreshes its list.
 */
class OfflineMapCitysTabButtonListener implements View.OnClickListener {
	final OfflineMapActivity activity;

	OfflineMapCitysTabButtonListener(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		this.activity.viewPager.setCurrentItem(0);
		((OfflineMapCitysActivity)this.activity.getCurrentActivity()).onCitiesUpdated();
	}
}
