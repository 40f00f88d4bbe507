/*
 * Closes the exit-confirmation dialog, then calls onExitListener if a listener is set; with no
 * listener it only closes.
 */
package com.brinevik.plugin.view;

import android.view.View;

class ExitClickListener implements View.OnClickListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	ExitClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
		if (confirmDialog.mListener != null) {
			confirmDialog.mListener.onExitListener();
		}
	}
}
