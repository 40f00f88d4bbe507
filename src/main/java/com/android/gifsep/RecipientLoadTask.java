/*
 * Builds the recipient display off the UI thread and applies it on the UI thread. doInBackground
 * delegates to buildSpannable, which reads the selection under activity.lock. onPostExecute passes
 * the result to showRecipients, which picks the editable field or the names view by how many
 * contacts are selected. Because the task uses the raw AsyncTask type, both entry points take
 * Object and cast to the typed helpers.
 */
package com.android.gifsep;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.input.ContactSpanBuilder;

import java.util.List;

/**
 * Asynchronously loads selected recipients from SelectedContacts
 * and displays them either in the editable recipient field (few contacts)
 * or as joined names in a text view (many contacts).
 */
class RecipientLoadTask extends AsyncTask {
    final MMSEditorActivity activity;

    RecipientLoadTask(MMSEditorActivity activity) {
        this.activity = activity;
    }

    protected SpannableStringBuilder buildSpannable(Void... params) {
        // The shared selection is read under activity.lock, so this block never runs at the same
        // time as any other block that locks the same object.
        synchronized (activity.lock) {
            List<PhoneContact> contacts = SelectedContacts.getSelectedContacts();
            // When there are more than REQUEST_CODE contacts, the names are joined into plain text
            // and no per-contact spans are built.
            if (contacts.size() > SDKCMActivity.REQUEST_CODE) {
                return new SpannableStringBuilder(
                        activity.joinNames(contacts));
            }
            return ContactSpanBuilder.build(
                    contacts, activity.phoneEdit);
        }
    }

    protected void showRecipients(SpannableStringBuilder result) {
        // The progress dialog is closed first, so it goes away even when the early return below is
        // taken.
        activity.dismissProgressDialog();

        // Nothing is shown when the build produced no result or no contacts are selected.
        if (result == null
                || SelectedContacts.getSelectedContacts() == null
                || SelectedContacts.getSelectedContacts().size() == 0) {
            return;
        }

        if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
            // Few recipients: show the editable recipient field
            activity.phoneOut500.setVisibility(View.GONE);
            activity.phoneEdit.setVisibility(View.VISIBLE);
            activity.contactsEditBtn.setVisibility(View.VISIBLE);
            // The selected list is given to the field before the prebuilt text is appended.
            activity.phoneEdit.setContacts(SelectedContacts.getSelectedContacts());
            activity.phoneEdit.append(result);
        } else {
            // Many recipients: show the joined names in the text view
            activity.contactsEditBtn.setVisibility(View.VISIBLE);
            activity.phoneOut500.setVisibility(View.VISIBLE);
            activity.phoneEdit.setVisibility(View.GONE);
            activity.phoneOut500.append(result);
        }
    }

    @Override
    protected Object doInBackground(Object... infos) {
        return buildSpannable((Void[]) infos);
    }

    @Override
    protected void onPostExecute(Object result) {
        showRecipients((SpannableStringBuilder) result);
    }
}
