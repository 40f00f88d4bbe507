/*
 * Click handler that finishes the SDKCMActivity it was built with, closing that screen when the
 * view is tapped.
 */
package com.android.gifsep.sdk;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	@SuppressWarnings("FieldCanBeLocal")
	final SDKCMActivity activity;

	BackClickListener(SDKCMActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
