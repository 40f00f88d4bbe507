/*
 * Confirm handler of the contact popup, built with a mode. In mode 2 it sets sendingFlag, shows
 * the progress popup and starts a SendThread that runs prepareSend on a background thread. In
 * every mode it then closes the contact popup.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.Logger;

class SendConfirmClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    private final int mode;

    SendConfirmClickListener(MMSEditorActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        Logger.debug("TAG", "ContactTools.getOutContacts().size()--->sned "
                + SelectedContacts.getSelectedContacts().size());
        // only mode 2 starts sending
        if (mode == 2) {
            activity.sendingFlag = true;
            activity.showProgressPopup();
            new SendThread(SendConfirmClickListener.this).start();
        }
        activity.contactPopup.dismiss();
    }
}
