/*
 * Tab click handler that calls access$8900 with 1 and fills the contact list view with a
 * ContactListAdapter over the activity's selectedContacts.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contacts.ContactListAdapter;

class ContactTabClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    ContactTabClickListener(MMSEditorActivity mmseditoractivity) {
        this.activity = mmseditoractivity;
    }

    @Override
    public void onClick(View v) {
        MMSEditorActivity.access$8900(activity, 1);
        activity.contactListView.setAdapter(new ContactListAdapter(activity, activity.selectedContacts));
    }
}
