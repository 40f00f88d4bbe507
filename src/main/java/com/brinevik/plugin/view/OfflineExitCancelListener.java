/*
 * Click handler that only dismisses the offline-exit dialog, with no callback to its listener.
 */
package com.brinevik.plugin.view;

import android.view.View;

class OfflineExitCancelListener implements View.OnClickListener {

	final PluginOfflineExitDialog offlineExitDialog;
	
	OfflineExitCancelListener(PluginOfflineExitDialog dialog) {
		super();
		offlineExitDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		offlineExitDialog.dismiss();
	}
}
