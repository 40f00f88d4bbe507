package com.melvenia.android.controller.local;

import android.view.View;

/** The mobile-data warning declined: nothing is played and the list can be tapped again. */
class SoftBankCancelListener implements View.OnClickListener {
	private final WatchRecordFragment fragment;

	SoftBankCancelListener(WatchRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.onlineDialog.dismiss();
		// Nothing is played. cancel lets the fragment take taps on the list again.
		fragment.cancel();
	}
}
