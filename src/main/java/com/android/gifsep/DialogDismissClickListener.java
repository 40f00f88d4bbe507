/*
 * Closes the activity's popupMenu and sets the field to null, so a later dismiss needs a new popup
 * assigned first.
 */
package com.android.gifsep;

import android.view.View;

class DialogDismissClickListener implements
		View.OnClickListener {
	final MMSEditorActivityLong activity;

	DialogDismissClickListener(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void onClick(View paramView) {
		this.activity.popupMenu.dismiss();

		this.activity.popupMenu = null;
	}
}
