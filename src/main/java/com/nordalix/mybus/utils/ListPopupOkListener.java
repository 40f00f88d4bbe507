/*
 * Confirms the popup: it closes the window, then hands the callback the items list with its
 * current selection flags.
 */
package com.nordalix.mybus.utils;

import android.view.View;

class ListPopupOkListener implements View.OnClickListener {
	final ActionPopupWindow popup;

	ListPopupOkListener(ActionPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
		popup.callback.onRowsLoaded(popup.items);
	}
}
