/*
 * Builds the recipient display for the selected contacts off the UI thread and then shows it in
 * the activity's recipient views. doInBackground holds activity.lock while it reads
 * SelectedContacts. onPostExecute hands the result to showContactSpan on the UI thread.
 */
package com.android.gifsep;

import android.os.AsyncTask;
import android.text.SpannableStringBuilder;

import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.input.ContactSpanBuilder;

import java.util.List;

class ContactLoadTask extends
		AsyncTask<Void, Void, SpannableStringBuilder> {
	final MMSEditorActivityLong activity;

	ContactLoadTask(MMSEditorActivityLong paramMMSEditorActivityLong) {
		this.activity = paramMMSEditorActivityLong;
	}

	protected SpannableStringBuilder doInBackground(Void[] paramArrayOfVoid) {
		synchronized (this.activity.lock) {
			List<PhoneContact> list = SelectedContacts
					.getSelectedContacts();

			SpannableStringBuilder ssb;

			// large selections are shown as plain names instead of spans
			if (list.size() > SDKCMActivity.REQUEST_CODE) {
				String names = this.activity.joinDisplayNames(list);

				ssb = new SpannableStringBuilder(names);
			} else {
				ssb = ContactSpanBuilder.build(
						list, this.activity.phoneEdit);
			}

			return ssb;
		}
	}

	protected void onPostExecute(SpannableStringBuilder paramSpannableStringBuilder) {
		showContactSpan(paramSpannableStringBuilder);
	}

	/**
	 * Closes the wait dialog first in every case, then stops there when the result is null or no
	 * contacts are selected.
	 */
	protected void showContactSpan(SpannableStringBuilder paramSpannableStringBuilder) {
		this.activity.dismissWaitDialog();
		if ((paramSpannableStringBuilder != null)
				&& (SelectedContacts.getSelectedContacts() != null)
				&& (SelectedContacts.getSelectedContacts().size() != 0)) {
			// With fewer than REQUEST_CODE contacts, the contacts and spans go into the editable
			// phoneEdit; otherwise phoneEdit is hidden (8 is GONE) and the text is appended to
			// phoneOutText.
			if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
				this.activity.phoneOutText.setVisibility(8);

				this.activity.phoneEdit.setVisibility(0);
				this.activity.contactsButton.setVisibility(0);

				this.activity.phoneEdit
						.appendContacts(SelectedContacts.getSelectedContacts());

				this.activity.phoneEdit.append(paramSpannableStringBuilder);
			} else {
				this.activity.contactsButton.setVisibility(0);
				this.activity.phoneOutText.setVisibility(0);
				this.activity.phoneEdit.setVisibility(8);

				this.activity.phoneOutText.append(paramSpannableStringBuilder);
			}
		}
	}
}
