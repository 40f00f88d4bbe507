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
    /**
     * Callers reach the activity's recipient field, count label, timer and pending texts through
     * this reference.
     */
    final MMSEditorActivity activity;

    RecipientUpdateHandler(MMSEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The field is cleared before importing so SelectedContacts reads only what the field
        // holds, then emptied again before the rebuilt spans are appended.
        activity.recipientEdit.clear();
        SelectedContacts.importContacts(activity.recipientEdit);
        activity.recipientEdit.setText("");

        // 0 and 8 are View.VISIBLE and View.GONE: the count label shows only when at least one
        // contact is selected.
        if (SelectedContacts.getSelectedContacts().size() > 0) {
            activity.countText.setVisibility(0);
        } else {
            activity.countText.setVisibility(8);
        }

        // Example: three selected contacts give the label "3人".
        activity.countText.setText(SelectedContacts.getSelectedContacts().size() + "人");

        SpannableStringBuilder spannable = ContactSpanBuilder.build(
                SelectedContacts.getSelectedContacts(), activity.recipientEdit);
        activity.recipientEdit.append(spannable);

        // Only a running timer has pending texts worth discarding; all three are reset together
        // with it.
        if (activity.timer != null) {
            activity.timer.cancel();
            activity.timer = null;
            activity.pendingText1 = "";
            activity.pendingText2 = "";
            activity.pendingText3 = "";
        }

        super.handleMessage(message);
    }
}
