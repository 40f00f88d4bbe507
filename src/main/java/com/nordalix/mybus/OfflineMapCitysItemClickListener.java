/*
 * Handles a tap on a city list row. The "CityName" is read from the activity's cityData at the
 * same position and matched in the shared cities list. The match goes to onCityClick, and taps on
 * names with no match are ignored.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.HashMap;

class OfflineMapCitysItemClickListener implements AdapterView.OnItemClickListener {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysItemClickListener(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String cityName = ((HashMap)this.activity.cityData.get(position)).get("CityName").toString();
		OfflineMapCity city = OfflineMapCitysActivity.findCityByName(OfflineMapCitysActivity.cities, cityName);
		if (city != null) {
			this.activity.onCityClick(city);
		}

	}
}
