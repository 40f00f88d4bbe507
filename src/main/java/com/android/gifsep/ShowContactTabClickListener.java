/*
 * Tab button that calls updateErrorButtons(0) and then lists the entries still in
 * SelectedContacts.contactList in the contact popup through ContactListAdapter2.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contacts.ContactListAdapter2;
import com.android.gifsep.contact.SelectedContacts;

class ShowContactTabClickListener implements
		android.view.View.OnClickListener {
	final MMSEditorActivityLong activity;

	ShowContactTabClickListener(
			MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void onClick(View paramView) {
		this.activity.updateErrorButtons(0);
		this.activity.contactListView.setAdapter(new ContactListAdapter2(
				this.activity, SelectedContacts.contactList));
	}
}
