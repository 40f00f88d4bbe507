package com.nordalix.mybus;

import android.view.View;

/**
 * The custom bus row of the side menu.
 */
class CustomBusRowClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	CustomBusRowClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	/**
	 * The static entry point gets the activity as its context.
	 */
	public void onClick(View view) {
		MainTabHostActivity.openCustomBus(activity);
	}
}
