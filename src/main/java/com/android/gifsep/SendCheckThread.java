/*
 * Runs the checks before sending on a background thread and posts every UI step to uiHandler2. It
 * rebuilds the selection from phoneEdit, then stops when there are no recipients at all or when
 * SensitiveWordFilter finds a word in the subject. Otherwise it either shows the contact popup for
 * the contactList entries or calls checkAndSend directly on this thread.
 */
package com.android.gifsep;

import android.view.View;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.util.input.SensitiveWordFilter;

import java.util.List;

class SendCheckThread extends Thread {
	private final View anchorView;
	final MMSEditorActivityLong activity;

	SendCheckThread(MMSEditorActivityLong paramMMSEditorActivityLong,
			View paramView) {
		this.activity = paramMMSEditorActivityLong;
		this.anchorView = paramView;
	}

	public void run() {
		this.activity.phoneEdit.clearContacts();
		SelectedContacts.importContacts(this.activity.phoneEdit);
		SelectedContacts.removeContacts();
		List<PhoneContact> contacts = SelectedContacts
				.getSelectedContacts();
		this.activity.sendCallback.addProgress(2);
		// Stopping needs both the selected list and contactList to be empty or null; a non-empty
		// contactList alone lets the checks go on.
		if (((contacts == null) || (contacts.size() < 1))
				&& ((SelectedContacts.contactList == null) || (SelectedContacts.contactList
						.size() == 0))) {
			this.activity.uiHandler2.post(new PhoneNumberEmptyToast(this));
			this.activity.isBusy = false;

			return;
		}

		String str = this.activity.subjectEdit.getText().toString();

		SensitiveWordFilter sensitiveFilter = SensitiveWordFilter
				.getInstance(this.activity);

		String str2 = sensitiveFilter.findMatchingWord(str);
		if ((str2 != null) && (str2.trim().length() > 0)) {
			this.activity.uiHandler2.post(new SensitiveWordToast(this, str2));
			this.activity.isBusy = false;

			return;
		}

		// The selection is rebuilt from phoneEdit once more before the final choice.
		SelectedContacts.clearAllLists();
		SelectedContacts.importContacts(this.activity.phoneEdit);
		this.activity.sendCallback.addProgress(1);

		if (SelectedContacts.contactList == null) {
			this.activity.checkAndSend();
		} else if (SelectedContacts.contactList.size() != 0) {
			this.activity.uiHandler2.post(new SendResultRunnable(this,
					this.anchorView));
		} else {
			this.activity.checkAndSend();
		}
	}
}
