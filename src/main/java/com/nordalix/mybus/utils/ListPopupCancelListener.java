/*
 * Closes the list popup without calling its callback; flags already changed in the shared items
 * stay changed.
 */
package com.nordalix.mybus.utils;

import android.view.View;

class ListPopupCancelListener implements View.OnClickListener {
	final ActionPopupWindow popup;

	ListPopupCancelListener(ActionPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
