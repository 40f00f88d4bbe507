/*
 * Dismiss listener bound to one dialog id. Removing the managed dialog when it is dismissed makes
 * the activity create a new instance the next time that id is shown.
 */
package com.android.gifsep;

import android.content.DialogInterface;

/**
 * OnDismissListener that calls Activity.removeDialog(id) to discard the dialog instance.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
    final MMSEditorActivity activity;
    private final int dialogId;

    DialogDismissListener(MMSEditorActivity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.removeDialog(dialogId);
    }
}
