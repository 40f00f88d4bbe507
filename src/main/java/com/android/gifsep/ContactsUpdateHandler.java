/*
 * Handler that rebuilds the recipient field of an MMSEditorActivityLong from the shared
 * SelectedContacts list on every message, whatever its what code. It also stops any pending timer
 * and resets the three text fields that TitleChangeWatcher compares against.
 */
package com.android.gifsep;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;

import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.input.ContactSpanBuilder;

class ContactsUpdateHandler extends Handler {
    final MMSEditorActivityLong activity;

    ContactsUpdateHandler(MMSEditorActivityLong mmseal) {
        this.activity = mmseal;
    }

    public void handleMessage(Message msg) {
        // The field is cleared, re-imported and blanked before the spans are appended, so spans
        // from an earlier rebuild are not repeated.
        this.activity.phoneEdit.clearContacts();
        SelectedContacts.importContacts(this.activity.phoneEdit);
        this.activity.phoneEdit.setText("");
        if (SelectedContacts.getSelectedContacts().size() > 0) {
            // 0 is View.VISIBLE and 8 is View.GONE. The count label is set in both cases; for
            // example, 3 contacts give "3人".
            this.activity.contactsButton.setVisibility(0);
        } else {
            this.activity.contactsButton.setVisibility(8);
        }
        this.activity.contactsButton.setText(new StringBuilder(String.valueOf(SelectedContacts.getSelectedContacts().size())).append("人").toString());
        SpannableStringBuilder ssb = ContactSpanBuilder.build(SelectedContacts.getSelectedContacts(), this.activity.phoneEdit);
        this.activity.phoneEdit.append(ssb);
        // Resetting textValue2 to "" matters here. TitleChangeWatcher only schedules text that
        // differs from textValue2, so the next typed value is scheduled afresh.
        if (this.activity.timer != null) {
            this.activity.timer.cancel();
            this.activity.timer = null;
            this.activity.textValue = "";
            this.activity.textValue2 = "";
            this.activity.textValue3 = "";
        }
        super.handleMessage(msg);
    }
}
