/*
 * Passes the dialog's stored mRequest and mWatchOpusInfo to the listener's onConfirmClickListener
 * when one is set. It then dismisses the dialog either way.
 */
package com.brinevik.plugin.view;

import android.view.View;

class OfflineToOnlineConfirmListener implements View.OnClickListener {

	final PluginOfflineToOnlineDialog offlineToOnlineDialog;
	
	OfflineToOnlineConfirmListener(PluginOfflineToOnlineDialog dialog) {
		super();
		offlineToOnlineDialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (offlineToOnlineDialog.mListener != null) {
			offlineToOnlineDialog.mListener.onConfirmClickListener(offlineToOnlineDialog.mRequest, offlineToOnlineDialog.mWatchOpusInfo);
		}
		offlineToOnlineDialog.dismiss();
	}
}
