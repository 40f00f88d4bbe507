/*
 * On the dialog's confirm button, opens the stored URL through NotifyBanner.openUrl, which shows
 * it in WebViewActivity.
 */
package com.nordalix.mybus.defines;

import android.content.Context;
import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

	private final String url;
	private final Context context;
	
	DownloadConfirmListener(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		NotifyBanner.openUrl(context, url);
	}
	
}
