/*
 * Fills the shared static cities list from the offline map manager. The activity then updates city
 * states from the downloaded and downloading lists. Each city's current state is recorded in
 * cityStates, and a view update is posted to the UI thread. An exception anywhere skips the posted
 * update and only prints its stack trace.
 */
package com.nordalix.mybus;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.ArrayList;
import java.util.List;

class OfflineMapCitysLoadRunnable implements Runnable {
	final OfflineMapCitysActivity activity;

	OfflineMapCitysLoadRunnable(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			OfflineMapCitysActivity.cities = MainTabHostActivity.offlineMapManager.getOfflineMapCityList();
			List<OfflineMapCity> downloadedCities = MainTabHostActivity.offlineMapManager.getDownloadOfflineMapCityList();
			ArrayList<OfflineMapCity> downloadingCities = MainTabHostActivity.offlineMapManager.getDownloadingCityList();
			this.activity.refreshCityStates(downloadedCities, downloadingCities);

			// remember the current state of every city
			for (int index = 0; index < OfflineMapCitysActivity.cities.size(); ++index) {
				OfflineMapCity city = OfflineMapCitysActivity.cities.get(index);
				OfflineMapCitysActivity.cityStates.put(city, city.getState());
			}

			// The view update goes through runOnUiThread because the posted runnable changes views
			// and the list adapter.
			this.activity.runOnUiThread(new OfflineMapCitysUiUpdateRunnable(this));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
