/*
 * Click handler that closes the exit-confirmation dialog without notifying its listener.
 */
package com.brinevik.plugin.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	CancelClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
