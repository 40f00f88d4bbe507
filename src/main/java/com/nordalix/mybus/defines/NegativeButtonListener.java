/*
 * Handles a dialog's negative button: it calls the builder's negative listener, if one is set,
 * with the dialog and BUTTON_NEGATIVE, then always dismisses the dialog.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;
import android.view.View;

class NegativeButtonListener implements android.view.View.OnClickListener {
	final MessageDialog.Builder params;

	NegativeButtonListener(MessageDialog.Builder p) {
		this.params = p;
	}

	@Override
	public void onClick(View v) {
		if (params.negativeListener != null) {
			params.negativeListener.onClick(params.dialog,
					DialogInterface.BUTTON_NEGATIVE);
		}
		params.dialog.dismiss();

	}

}
