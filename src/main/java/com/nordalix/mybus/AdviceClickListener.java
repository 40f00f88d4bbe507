/*
 * Click handler that opens AdviceActivity from the main tab host activity with a plain explicit
 * intent, expecting no result.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class AdviceClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	AdviceClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, AdviceActivity.class);
		activity.startActivity(intent);
	}
}
