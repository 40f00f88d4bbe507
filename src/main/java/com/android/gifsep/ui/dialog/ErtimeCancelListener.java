/*
 * Cancel handler for the purchase dialog: it dismisses the optional parent dialog, then this
 * dialog, then calls the listener's onClose.
 */
package com.android.gifsep.ui.dialog;

import android.view.View;

class ErtimeCancelListener implements View.OnClickListener {

	private final ErtimeDialog dialog;

	ErtimeCancelListener(ErtimeDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(View paramView) {
		if (this.dialog.parentDialog != null) {
			this.dialog.parentDialog.dismiss();
		}
		this.dialog.dismiss();
		this.dialog.listener.onClose();
	}
}
