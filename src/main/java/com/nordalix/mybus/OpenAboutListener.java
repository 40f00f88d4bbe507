/*
 * Opens AboutActivity from MoreActivity with an explicit intent and no extra launch flags.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenAboutListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenAboutListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, AboutActivity.class);
		activity.startActivity(intent);	
	}
	
}
