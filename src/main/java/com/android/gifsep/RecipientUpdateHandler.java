/*
 * Main-thread handler that rebuilds phoneEdit from the shared selected contacts on any message and
 * shows the selected count on the edit button. If a hide timer is pending, it also cancels the
 * timer and clears the three pending texts.
 */
package com.android.gifsep;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;

import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.input.ContactSpanBuilder;

/**
 * Handler that rebuilds the recipient field from the selected contacts.
 * Updates count, rebuilds spannable, clears pending state.
 */
class RecipientUpdateHandler extends Handler {
    final MMSEditorActivity activity;

    RecipientUpdateHandler(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The field's contacts are cleared and its text blanked before the spans are appended, so
        // old entries do not stay next to the rebuilt ones.
        activity.phoneEdit.clearContacts();
        SelectedContacts.importContacts(activity.phoneEdit);
        activity.phoneEdit.setText("");

        if (SelectedContacts.getSelectedContacts().size() > 0) {
            // Here 0 and 8 are View.VISIBLE and View.GONE, so the button appears only when at
            // least one contact is selected; its label is the count followed by a fixed suffix.
            activity.contactsEditBtn.setVisibility(0);
        } else {
            activity.contactsEditBtn.setVisibility(8);
        }

        activity.contactsEditBtn.setText(SelectedContacts.getSelectedContacts().size() + "人");

        SpannableStringBuilder spannable = ContactSpanBuilder.build(
                SelectedContacts.getSelectedContacts(), activity.phoneEdit);
        activity.phoneEdit.append(spannable);

        // The pending texts are reset only when a timer existed; otherwise they keep their values.
        if (activity.hideTimer != null) {
            activity.hideTimer.cancel();
            activity.hideTimer = null;
            activity.pendingText = "";
            activity.pendingSubjectText = "";
            activity.pendingFrameText = "";
        }

        super.handleMessage(message);
    }
}
