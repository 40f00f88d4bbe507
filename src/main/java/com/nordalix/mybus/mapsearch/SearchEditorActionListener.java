/*
 * Starts a keyword search on the activity when the editor reports the IME_NULL action, which a
 * plain Enter key sends.
 */
package com.nordalix.mybus.mapsearch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	private final NearByActivity activity;

	SearchEditorActionListener(NearByActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL) {// 地点搜索
			activity.searchByKeyword();
		}
		// Returning false leaves the action unconsumed.
		return false;
	}
}
