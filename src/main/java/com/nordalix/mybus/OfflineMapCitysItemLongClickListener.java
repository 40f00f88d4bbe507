/*
 * On a long press, reads the row's "CityName" from cityData at that position. If a city with that
 * name exists, the activity is asked to confirm deleting it.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.HashMap;

class OfflineMapCitysItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysItemLongClickListener(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String cityName = ((HashMap)this.activity.cityData.get(position)).get("CityName").toString();
		OfflineMapCity city = OfflineMapCitysActivity.findCityByName(OfflineMapCitysActivity.cities, cityName);
		if (city != null) {
			this.activity.confirmDeleteCity(city);
		}

		// Returning false does not mark the long press as consumed, whether or not a city was
		// found.
		return false;
	}
}
