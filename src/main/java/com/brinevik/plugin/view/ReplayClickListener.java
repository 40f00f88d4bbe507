/*
 * Closes the exit-confirmation dialog, then calls onReplayListener if a listener is set; with no
 * listener it only closes.
 */
package com.brinevik.plugin.view;

import android.view.View;

class ReplayClickListener implements View.OnClickListener {

	final PluginConfirmToExitDialog confirmDialog;
	
	ReplayClickListener(PluginConfirmToExitDialog dialog) {
		super();
		confirmDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
		if (confirmDialog.mListener != null) {
			confirmDialog.mListener.onReplayListener();
		}
	}
}
