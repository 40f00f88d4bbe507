package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

/**
 * Rows of the statistics list: they only inform, a tap leaves the screen as it is.
 */
class StatisticItemClickListener implements AdapterView.OnItemClickListener {
	final UseStatisticActivity activity;

	StatisticItemClickListener(UseStatisticActivity activity) {
		this.activity = activity;
	}

	/**
	 * position and id are ignored, so every row behaves the same and nothing changes.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
