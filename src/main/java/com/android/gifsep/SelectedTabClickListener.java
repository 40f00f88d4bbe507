/*
 * Tab click handler that calls access$8900 with 0 and shows the shared pending contactList through
 * a ContactListAdapter2.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contacts.ContactListAdapter2;
import com.android.gifsep.contact.SelectedContacts;

class SelectedTabClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    SelectedTabClickListener(MMSEditorActivity mmseditoractivity) {
        this.activity = mmseditoractivity;
    }

    @Override
    public void onClick(View v) {
        MMSEditorActivity.access$8900(activity, 0);
        activity.contactListView.setAdapter(new ContactListAdapter2(activity, SelectedContacts.contactList));
    }
}
