package com.android.gifsep;

import android.view.View;
import android.widget.Toast;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.input.SensitiveWordFilter;

import java.util.List;

/**
 * The single editor's check before sending, off the UI thread: at least one recipient and a
 * subject free of sensitive words. Invalid numbers open the recipient list to review; else the
 * send goes on.
 */
class ServerConnection extends Thread {
    final MMSEditorActivity activity;
    private final View anchorView;

    ServerConnection(MMSEditorActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void run() {
        // Cleared and reimported so the lists match what the number field holds now.
        activity.phoneEdit.clearContacts();
        SelectedContacts.importContacts(activity.phoneEdit);
        List<PhoneContact> contacts = SelectedContacts.getSelectedContacts();
        // Stops only when there is neither a selected contact nor any entry in contactList.
        if ((contacts == null || contacts.size() == 0)
                && (SelectedContacts.contactList == null || SelectedContacts.contactList.size() == 0)) {
            activity.mainHandler.post(new ResetSendRunnable(activity));
            // Each early return clears sendingFlag so the send button works again.
            activity.sendingFlag = false;
            return;
        }
        final String word = SensitiveWordFilter.getInstance(activity)
                .findMatchingWord(activity.subjectEdit.getText().toString());
        // A match made only of whitespace does not block the send.
        if (word != null && word.trim().length() > 0) {
            activity.mainHandler.post(new Runnable() {
                public void run() {
                    activity.dismissProgressPopup();
                    Toast.makeText(activity, "含有敏感词“" + word + "”,请删除该敏感词！", Toast.LENGTH_LONG).show();
                }
            });
            activity.sendingFlag = false;
            return;
        }
        activity.sendStatus.addProgress(1);
        // Any entry in contactList stops the send here for review. prepareSend runs only when the
        // list is empty.
        if (SelectedContacts.contactList != null && SelectedContacts.contactList.size() > 0) {
            activity.mainHandler.post(new Runnable() {
                public void run() {
                    activity.dismissProgressPopup();
                    activity.sendingFlag = false;
                    activity.showSendDialog(anchorView, 2);
                }
            });
            return;
        }
        // This runs on the background thread, not the UI thread.
        activity.prepareSend();
    }
}
