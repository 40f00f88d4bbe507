/*
 * Tapping an item in the list moves the activity's gallery to the same position, so both views
 * stay on one index.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

class FunsItemClickListener implements AdapterView.OnItemClickListener {

	final NewFunsDemoActivity activity;
	
	FunsItemClickListener(NewFunsDemoActivity activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.gallery.setSelection(position);
	}
	
}
