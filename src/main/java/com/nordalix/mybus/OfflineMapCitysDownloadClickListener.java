/*
 * Looks up the activity's currentCity in the shared cities list on each click and passes the match
 * to onCityClick. A name that matches no city is ignored.
 */
package com.nordalix.mybus;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineMapCitysDownloadClickListener implements View.OnClickListener {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysDownloadClickListener(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		OfflineMapCity city = OfflineMapCitysActivity.findCityByName(OfflineMapCitysActivity.cities, this.activity.currentCity);
		if (city != null) {
			this.activity.onCityClick(city);
		}

	}
}
