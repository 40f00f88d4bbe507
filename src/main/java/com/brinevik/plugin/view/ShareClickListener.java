/*
 * Closes the exit-confirmation dialog, then calls onShareListener if a listener is set; with no
 * listener it only closes.
 */
package com.brinevik.plugin.view;

import android.view.View;

class ShareClickListener implements View.OnClickListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	ShareClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
		if (confirmDialog.mListener != null) {
			confirmDialog.mListener.onShareListener();
		}
	}
}
