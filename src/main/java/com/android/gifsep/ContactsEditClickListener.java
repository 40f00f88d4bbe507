package com.android.gifsep;

import android.view.View;

/** The "N" recipients button: opens the recipient list with its valid and invalid tabs. */
class ContactsEditClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    ContactsEditClickListener(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Mode 0 here. The send check opens the same dialog with mode 2 for review.
        activity.showSendDialog(v, 0);
    }
}
