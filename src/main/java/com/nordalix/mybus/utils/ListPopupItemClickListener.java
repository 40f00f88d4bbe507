/*
 * Handles a tap on a list popup row by rewriting the "itemselected" flags in the shared items. In
 * single-select mode, the tapped row becomes the only "1", the popup closes and the callback
 * receives the list. In multi-select mode, the row's flag toggles and the popup stays open.
 */
package com.nordalix.mybus.utils;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class ListPopupItemClickListener implements AdapterView.OnItemClickListener {
	final ActionPopupWindow popup;
	
	ListPopupItemClickListener(ActionPopupWindow popup) {
		this.popup = popup;
	}	

	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("static-access")
		HashMap<String, Object> item = (HashMap<String, Object>)this.popup.items.get(position);
		if (popup.multiSelect == false) {
			for (int i = 0; i < popup.items.size(); i++) {
				HashMap<String, Object> temp = (HashMap<String, Object>)(popup.items.get(i));
				temp.put("itemselected", "0");
			}
			item.put("itemselected", "1");
		} else {
			if (item.get("itemselected").toString().equals("1"))
				item.put("itemselected", "0");
			else
				item.put("itemselected", "1");
		}
		// Redraws the rows so that their checkmarks follow the new flags.
		popup.adapter.notifyDataSetChanged();
		if (popup.multiSelect == false) {
			popup.dismiss();
			popup.callback.onRowsLoaded(popup.items);
		}
	}
}
