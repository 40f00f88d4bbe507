package com.nordalix.mybus;

import android.content.DialogInterface;

/**
 * A button of the web screen's action dialog: it closes the dialog.
 */
class ActionDialogConfirmListener implements DialogInterface.OnClickListener {
	final WebViewActivity activity;

	ActionDialogConfirmListener(WebViewActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
