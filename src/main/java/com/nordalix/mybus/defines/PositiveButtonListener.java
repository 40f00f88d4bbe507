/*
 * Handles a dialog's positive button: it calls the builder's positive listener, if one is set,
 * with the dialog and BUTTON_POSITIVE, then always dismisses the dialog.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;
import android.view.View;

class PositiveButtonListener implements android.view.View.OnClickListener {
	PositiveButtonListener(MessageDialog.Builder params) {
		this.params = params;
	}

	final MessageDialog.Builder params;

	@Override
	public void onClick(View v) {
		if (params.positiveListener != null) {
			params.positiveListener.onClick(params.dialog,
					DialogInterface.BUTTON_POSITIVE);
		}
		params.dialog.dismiss();

	}

}
