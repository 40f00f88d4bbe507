/*
 * Click handler that opens SelectCityActivity from the main tab host activity as a plain launch,
 * without waiting for a result.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;

class CitySelectClickListener implements View.OnClickListener {
	final MainTabHostActivity activity;
	CitySelectClickListener(MainTabHostActivity activity) { this.activity = activity; }
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(activity, SelectCityActivity.class);
		activity.startActivity(intent);
	}
}
