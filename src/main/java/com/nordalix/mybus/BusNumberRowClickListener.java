package com.nordalix.mybus;

import android.view.View;

/**
 * The bus number row of the side menu, shown where the bus number tile is not.
 */
class BusNumberRowClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	BusNumberRowClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	/**
	 * All behaviour lives in openBusNumber; the listener holds the activity only for this call.
	 */
	public void onClick(View view) {
		activity.openBusNumber();
	}
}
