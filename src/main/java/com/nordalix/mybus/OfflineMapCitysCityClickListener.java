/*
 * Click listener tied to one row's map. It reads the row's "CityName", finds that city in the
 * shared static cities list and passes it to the activity's onCityClick. A name with no matching
 * city makes the click do nothing.
 */
package com.nordalix.mybus;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.Map;

class OfflineMapCitysCityClickListener implements View.OnClickListener {
	final OfflineMapCitysActivity.CityAdapter adapter;
	private final Map item;

	OfflineMapCitysCityClickListener(OfflineMapCitysActivity.CityAdapter adapter, Map item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		String cityName = this.item.get("CityName").toString();
		OfflineMapCity city = OfflineMapCitysActivity.findCityByName(OfflineMapCitysActivity.cities, cityName);
		if (city != null) {
			this.adapter.activity.onCityClick(city);
		}

	}
}
