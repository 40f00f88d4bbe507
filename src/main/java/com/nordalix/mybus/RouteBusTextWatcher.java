package com.nordalix.mybus;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The fleet screen's filter box: the route list is shown again for the typed text.
 */
class RouteBusTextWatcher implements TextWatcher {
	final RouteBusManageActivity activity;

	RouteBusTextWatcher(RouteBusManageActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every edit redraws with the whole current text, empty included, which showRoutes receives as
	 * it is.
	 */
	public void afterTextChanged(Editable s) {
		activity.showRoutes(s.toString());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
