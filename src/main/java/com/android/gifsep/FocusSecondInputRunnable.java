/*
 * Moves focus to the text frame field first and only then toggles the soft keyboard.
 */
package com.android.gifsep;

class FocusSecondInputRunnable implements Runnable {
	final MMSEditorActivityLong activity;

	FocusSecondInputRunnable(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void run() {
		this.activity.textFrameEdit.requestFocus();

		this.activity.toggleKeyboard();
	}
}
