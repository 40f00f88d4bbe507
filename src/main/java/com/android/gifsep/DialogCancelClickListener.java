/*
 * Cancel button of the popup: it closes popupMenu and clears the field, hides the progress dialog
 * and sets isBusy back to false.
 */
package com.android.gifsep;

import android.view.View;

class DialogCancelClickListener implements
		View.OnClickListener {
	final MMSEditorActivityLong activity;

	DialogCancelClickListener(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void onClick(View paramView) {
		this.activity.popupMenu.dismiss();

		this.activity.popupMenu = null;

		this.activity.dismissProgressDialog();

		this.activity.isBusy = false;
	}
}
