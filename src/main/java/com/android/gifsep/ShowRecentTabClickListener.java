/*
 * Tab button that calls updateErrorButtons(1) and then shows the activity's selectedContacts in
 * the contact popup list through ContactListAdapter.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contacts.ContactListAdapter;

class ShowRecentTabClickListener implements
		android.view.View.OnClickListener {
	final MMSEditorActivityLong activity;

	ShowRecentTabClickListener(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	public void onClick(View paramView) {
		this.activity.updateErrorButtons(1);
		this.activity.contactListView.setAdapter(new ContactListAdapter(
				this.activity, this.activity.selectedContacts));
	}
}
