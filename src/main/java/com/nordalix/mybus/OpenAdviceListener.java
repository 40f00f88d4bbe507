/*
 * Opens AdviceActivity from MoreActivity with an explicit intent, starting it on each click.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenAdviceListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenAdviceListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, AdviceActivity.class);
		activity.startActivity(intent);	
	}
	
}
