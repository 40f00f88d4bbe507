package com.android.gifsep;

/**
 * Runnable that moves focus to the address field and toggles the soft keyboard.
 */
class FocusSecondFieldRunnable implements Runnable {
    final MMSEditorActivity activity;

    FocusSecondFieldRunnable(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted as a runnable so focus is requested once the field can take it.
        activity.textFrameEdit.requestFocus();
        activity.toggleKeyboard();
    }
}
