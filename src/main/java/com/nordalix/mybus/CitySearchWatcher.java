package com.nordalix.mybus;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search box of the offline-map city list: the list is rebuilt for the typed text.
 */
class CitySearchWatcher implements TextWatcher {
	final OfflineMapCitysActivity activity;

	CitySearchWatcher(OfflineMapCitysActivity activity) {
		this.activity = activity;
	}

	/**
	 * Text typed before the adapter exists is ignored, so an edit during setup triggers no
	 * rebuild.
	 */
	public void afterTextChanged(Editable s) {
		if (activity.cityAdapter != null)
			activity.refreshView();
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
