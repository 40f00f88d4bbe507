/*
 * Calls the listener's onCancelClickListener, if one is set, before dismissing the
 * offline-to-online dialog. The dialog closes even when there is no listener.
 */
package com.brinevik.plugin.view;

import android.view.View;

class OfflineToOnlineCancelListener implements View.OnClickListener {

	final PluginOfflineToOnlineDialog offlineToOnlineDialog;
	
	OfflineToOnlineCancelListener(PluginOfflineToOnlineDialog dialog) {
		super();
		offlineToOnlineDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (offlineToOnlineDialog.mListener != null) {
			offlineToOnlineDialog.mListener.onCancelClickListener();
		}
		offlineToOnlineDialog.dismiss();
	}
}
