package com.nordalix.mybus.mapsearch;

import android.view.View;

/**
 * The voice button of the search box.
 */
class SpeakButtonListener implements View.OnClickListener {
	final PoiSearchActivity activity;

	SpeakButtonListener(PoiSearchActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// The tap is only forwarded; all voice handling lives in the activity.
		activity.promptSpeechInput();
	}
}
