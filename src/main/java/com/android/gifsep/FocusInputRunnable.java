/*
 * Moves focus to the subject field and then toggles the soft keyboard, in that order.
 */
package com.android.gifsep;

class FocusInputRunnable implements Runnable {
	final MMSEditorActivityLong activity;

	FocusInputRunnable(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void run() {
		this.activity.subjectEdit.requestFocus();

		this.activity.toggleKeyboard();
	}
}
