/*
 * On confirmation, deletes the given city's offline map and keeps the download queue moving. Any
 * city in the downloading state is paused before the delete. Afterwards it is restarted if it is a
 * different city; otherwise, or when nothing was downloading, the next download is resumed. The
 * view is refreshed last.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.amap.api.maps.offlinemap.OfflineMapCity;

class OfflineMapCitysDownloadConfirmListener implements DialogInterface.OnClickListener {
	final OfflineMapCitysActivity activity;
	private final OfflineMapCity city;

	OfflineMapCitysDownloadConfirmListener(OfflineMapCitysActivity activity, OfflineMapCity city) {
		this.activity = activity;
		this.city = city;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OfflineMapCity downloadingCity = this.activity.findCityByState(OfflineMapCitysActivity.STATE_DOWNLOADING);
		if (downloadingCity != null) {
			this.activity.pauseDownload(downloadingCity);
		}

		this.activity.deleteCity(this.city);
		// restart the interrupted download unless it was the deleted city
		if (downloadingCity != null && !downloadingCity.getCity().equals(this.city.getCity())) {
			this.activity.startDownload(downloadingCity);
		} else {
			this.activity.resumeNextDownload();
		}

		this.activity.refreshView();
	}
}
