package com.nordalix.mybus;

import android.view.View;

/**
 * The "more" button of the main screen's top bar opens the more screen.
 */
class MoreButtonClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	MoreButtonClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	/**
	 * All navigation lives in openMore; this only forwards the click.
	 */
	public void onClick(View view) {
		activity.openMore();
	}
}
