package com.android.gifsep;

/**
 * Runnable that moves focus to the subject field and toggles the soft keyboard.
 */
class FocusFirstFieldRunnable implements Runnable {
    final MMSEditorActivity activity;

    FocusFirstFieldRunnable(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted as a runnable so focus is requested once the field can take it.
        activity.subjectEdit.requestFocus();
        activity.toggleKeyboard();
    }
}
