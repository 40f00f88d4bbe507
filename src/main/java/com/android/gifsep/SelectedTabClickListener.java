package com.android.gifsep;

import android.view.View;

import com.android.gifsep.adapter.PendingContactAdapter;
import com.android.gifsep.contact.SelectedContacts;

class SelectedTabClickListener implements View.OnClickListener {
    final MMSEditorActivity activity;

    SelectedTabClickListener(MMSEditorActivity mmseditoractivity) {
        this.activity = mmseditoractivity;
    }

    @Override
    public void onClick(View v) {
        // Index 0 highlights the selected tab.
        MMSEditorActivity.updatePanelSelection(activity, 0);
        // The adapter wraps SelectedContacts.contactList directly, so later edits to that list
        // show after a refresh.
        activity.contactsList.setAdapter(new PendingContactAdapter(activity, SelectedContacts.contactList));
    }
}
