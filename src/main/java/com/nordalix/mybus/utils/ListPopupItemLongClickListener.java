/*
 * Answers a long press on a list popup row by fetching that row's map and doing nothing with it;
 * any failure is swallowed.
 */
package com.nordalix.mybus.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ListPopupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ActionPopupWindow popup;
	
	ListPopupItemLongClickListener(ActionPopupWindow popup) {
		this.popup = popup;
	}	

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		HashMap<String, Object> item;
		try {
			item = (HashMap<String, Object>)popup.items.get(arg2);
		} catch(Exception ex) {
			
		}
		// Returning false marks the long press as not handled.
		return false;
	}
}
