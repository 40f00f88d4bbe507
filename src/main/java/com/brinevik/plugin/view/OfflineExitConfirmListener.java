/*
 * Forwards the confirm click to the dialog's listener as onExitClickListener. Unlike the cancel
 * path, it does not dismiss the dialog itself.
 */
package com.brinevik.plugin.view;

import android.view.View;

class OfflineExitConfirmListener implements View.OnClickListener {

	final PluginOfflineExitDialog offlineExitDialog;
	
	OfflineExitConfirmListener(PluginOfflineExitDialog dialog) {
		super();
		offlineExitDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (offlineExitDialog.mListener != null) {
			offlineExitDialog.mListener.onExitClickListener();
		}
	}
}
