/*
 * Highlights the selected entry of the activity's list gallery. Each selection change first resets
 * every child to text size 15 with 5-pixel side padding, then enlarges the chosen one to 22.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class FunsItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final NewFunsDemoActivity activity;
	
	FunsItemSelectedListener(NewFunsDemoActivity activity) {
		this.activity = activity;		
	}
	
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		for (int i = 0; i < activity.listGallery.getCount(); i++) {
			TextView tv = (TextView) activity.listGallery.getChildAt(i);
			tv.setTextSize(15);
			tv.setPadding(5, 0, 5, 0);
		}
		
		TextView tv = (TextView) activity.listGallery.getChildAt(position);
		tv.setTextSize(22);
	}

	/**
	 * When the selection clears, sizes stay as last set.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
}
