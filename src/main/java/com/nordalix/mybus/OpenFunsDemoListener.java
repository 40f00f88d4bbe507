/*
 * Opens NewFunsDemoActivity from MoreActivity with an explicit intent on each click.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenFunsDemoListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenFunsDemoListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		Intent newIntent = new Intent(activity, NewFunsDemoActivity.class);
		activity.startActivity(newIntent);
	}
	
}
