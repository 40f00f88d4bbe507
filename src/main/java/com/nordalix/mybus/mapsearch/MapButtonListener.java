package com.nordalix.mybus.mapsearch;

import android.view.View;

/**
 * The map button of the nearby list: the page now listed becomes the nearby set that the map
 * draws, then the map opens.
 */
class MapButtonListener implements View.OnClickListener {
	final NearByListActivity activity;

	MapButtonListener(NearByListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Both fields then refer to the same list object, so a change through either shows in
		// both.
		SearchState.nearbyList = SearchState.resultList;
		activity.openMapSearch();
	}
}
