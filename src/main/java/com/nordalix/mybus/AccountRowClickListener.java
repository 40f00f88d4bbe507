package com.nordalix.mybus;

import android.view.View;

/**
 * The account row of the side menu: login, or the account dialog once logged in.
 */
class AccountRowClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;

	AccountRowClickListener(MainTabHostActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.manageAccount();
	}
}
