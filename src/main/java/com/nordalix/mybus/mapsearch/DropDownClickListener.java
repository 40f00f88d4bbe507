/*
 * On a click, reloads the activity's history entries and then opens the keyword input's drop-down
 * list so that they show.
 */
package com.nordalix.mybus.mapsearch;

import android.view.View;

//显示历史记录
class DropDownClickListener implements View.OnClickListener {
	final NearByActivity activity;

	DropDownClickListener(NearByActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadHistory();
		activity.keywordInput.showDropDown();
	}
}
