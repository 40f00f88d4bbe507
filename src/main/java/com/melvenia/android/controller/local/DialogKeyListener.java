package com.melvenia.android.controller.local;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keys on the history popup go to the fragment (back leaves edit mode first). */
class DialogKeyListener implements DialogInterface.OnKeyListener {
	private final WatchRecordFragment fragment;

	DialogKeyListener(WatchRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Every key event, down and up, goes to the fragment. Its return value tells the dialog
		// whether the key was consumed.
		return fragment.dispatchKeyEvent(event);
	}
}
