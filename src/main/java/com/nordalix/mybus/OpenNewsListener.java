/*
 * Opens NewsListActivity from MoreActivity with an explicit intent, starting it on each click.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenNewsListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenNewsListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, NewsListActivity.class);
		activity.startActivity(intent);	
	}
	
}
