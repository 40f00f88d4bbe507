/*
 * Reacts to a tap on an advice row by fetching the matching entry from activity.adviceItems.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class AdviceItemClickListener implements AdapterView.OnItemClickListener {

	final AdviceActivity activity;
	
	AdviceItemClickListener(AdviceActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int postion,
			long id) {

		try {
			// The list index is one less than the adapter position, so position 0 gives index -1;
			// that and any other failed lookup or cast is caught.
			@SuppressWarnings("unchecked")
			HashMap<String, String> data = (HashMap) activity.adviceItems
					.get(postion - 1);
		} catch (Exception e) {
			// ignore positions outside the list
		}

	}

}
