/*
 * Runs on the UI thread after the city list has loaded. It dismisses the progress dialog, chooses
 * the current city name and shows the local-city row only for a non-empty name. It also attaches a
 * new CityAdapter with item click and long-click handlers before refreshing the view.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.ListView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

class OfflineMapCitysUiUpdateRunnable implements Runnable {
	final OfflineMapCitysLoadRunnable holder;

	OfflineMapCitysUiUpdateRunnable(OfflineMapCitysLoadRunnable loadRunnable) {
		this.holder = loadRunnable;
	}

	@Override
	public void run() {
		this.holder.activity.offlineMapActivity.dismissProgressDialog();

		// If either lookup throws, currentCity keeps the value it had before this run.
		try {
			// A city matching selectedCityName takes priority over the resolved local city.
			if (OfflineMapCitysActivity.findCityByName(OfflineMapCitysActivity.cities, AppConfig.selectedCityName) != null) {
				this.holder.activity.currentCity = AppConfig.selectedCityName;
			} else {
				this.holder.activity.currentCity = this.holder.activity.findCityNameByCode(OfflineMapCitysActivity.cities, this.holder.activity.localCity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// An empty name, e.g. when no city matches localCity's code, falls back to
		// AppConfig.appVersionName.
		if (this.holder.activity.currentCity.equals("")) {
			this.holder.activity.currentCity = AppConfig.appVersionName;
		}

		if (this.holder.activity.currentCity != null && !this.holder.activity.currentCity.equals("")) {
			this.holder.activity.localCityLayout.setVisibility(View.VISIBLE);
			this.holder.activity.localCityDivider.setVisibility(View.VISIBLE);
		} else {
			this.holder.activity.localCityLayout.setVisibility(View.GONE);
			this.holder.activity.localCityDivider.setVisibility(View.GONE);
		}

		this.holder.activity.cityListView = (ListView)this.holder.activity.findViewById(R.id.textLV);
		// A new adapter is built on every run, replacing whichever adapter the list view had.
		this.holder.activity.cityAdapter = this.holder.activity.new CityAdapter(this.holder.activity);
		this.holder.activity.cityListView.setAdapter(this.holder.activity.cityAdapter);
		this.holder.activity.setupItemClickListener();
		this.holder.activity.setupItemLongClickListener();
		this.holder.activity.refreshView();
	}
}
