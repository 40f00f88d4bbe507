/*
 * Opens SelectCityActivity from MoreActivity with an explicit intent, starting it on each click.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class OpenCityListener implements View.OnClickListener {

	final MoreActivity activity;
	
	OpenCityListener(MoreActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(View v) {
		
		Intent intent = new Intent();
		intent.setClass(activity, SelectCityActivity.class);
		activity.startActivity(intent);		
	}
	
}
