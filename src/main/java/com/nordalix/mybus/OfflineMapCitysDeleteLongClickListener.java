/*
 * On a long click, finds the activity's currentCity by name in the shared cities list and passes
 * the result to confirmDeleteCity. It returns true, so the long click is consumed.
 */
package com.nordalix.mybus;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineMapCitysDeleteLongClickListener implements View.OnLongClickListener {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysDeleteLongClickListener(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		OfflineMapCity city = OfflineMapCitysActivity.findCityByName(OfflineMapCitysActivity.cities, this.activity.currentCity);
		this.activity.confirmDeleteCity(city);
		return true;
	}
}
