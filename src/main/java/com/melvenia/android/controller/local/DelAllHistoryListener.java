package com.melvenia.android.controller.local;

import android.view.View;

/** Deleting the whole history of the chosen channel confirmed. */
class DelAllHistoryListener implements View.OnClickListener {
	private final WatchRecordFragment fragment;
	private final String[] params;

	DelAllHistoryListener(WatchRecordFragment fragment, String[] params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public void onClick(View v) {
		fragment.onlineDialog.dismiss();
		// The confirmation closes first. Then action 50005 gets the channel params as given.
		fragment.viewAction(50005, params);
	}
}
