/*
 * Confirms a corrected phone number for a contact. If the typed number passes isMobileNumber, the
 * contact is rebuilt with that number, added to the selected recipients, removed from
 * SelectedContacts.contactList and saved through ContactUtils. The activity's recipient field and
 * contact list popup are then redrawn and the dialog is closed.
 */
package com.android.gifsep;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.android.gifsep.contacts.ContactListAdapter;
import com.android.gifsep.contacts.ContactListAdapter2;
import com.android.gifsep.contact.ContactUtils;
import com.android.gifsep.contact.PhoneContact;
import com.android.gifsep.contact.SelectedContacts;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.input.PhoneNumberValidator;

import java.util.Iterator;

class AddContactClickListener implements
		android.content.DialogInterface.OnClickListener {
	private final EditText phoneEdit;
	/**
	 * Entry being corrected; its two ids are reused for the new contact, and it leaves contactList
	 * once the number is accepted.
	 */
	private final PhoneContact contact;
	final MMSEditorActivityLong activity;
	private final String oldName;

	AddContactClickListener(MMSEditorActivityLong paramMMSEditorActivityLong,
			EditText paramEditText, PhoneContact paramPhoneContact,
			String paramString) {
		this.activity = paramMMSEditorActivityLong;

		this.phoneEdit = paramEditText;
		this.contact = paramPhoneContact;
		this.oldName = paramString;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		if (PhoneNumberValidator.isMobileNumber(this.phoneEdit.getText()
				.toString())) {
			PhoneContact localPhoneContact = new PhoneContact(
					this.contact.get_id(), this.contact.getContact_id(),
					this.oldName, this.phoneEdit.getText().toString());
			boolean bool = false;
			Iterator<PhoneContact> iterator = SelectedContacts
					.getSelectedContacts().iterator();
			// look for an already selected contact with the same name
			while (true) {
				if (iterator.hasNext()) {
					String str = iterator.next().getDisplay_name();
					if (str.equals(this.oldName)) {
						bool = true;
					} else {
						continue;
					}

				}
				// When a recipient with this name is already selected, the new number is not
				// added, but the original entry still leaves contactList and the number is still
				// saved.
				if (!bool) {
					SelectedContacts.getSelectedContacts().add(
							localPhoneContact);
				}
				SelectedContacts.contactList
						.remove(this.contact);
				ContactUtils.updatePhoneNumber(
						this.activity.getApplicationContext(),
						localPhoneContact.get_id(),
						localPhoneContact.getNumber());
				// Below REQUEST_CODE the recipients show as editable entries in phoneEdit; at or
				// above it phoneEdit is GONE (8) and phoneOutText is VISIBLE (0) with the joined
				// names.
				if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
					this.activity.phoneEdit.setVisibility(0);
					this.activity.phoneOutText.setVisibility(8);
					this.activity.phoneEdit.setText("");
					this.activity.phoneEdit
							.setContacts(SelectedContacts.getSelectedContacts());
				} else {
					this.activity.phoneEdit.setVisibility(8);
					this.activity.phoneOutText.setVisibility(0);
					this.activity.phoneOutText.setText("");
					String names = this.activity.contactNamesText();
					this.activity.phoneOutText.setText(names);
				}

				if (this.activity.contactButtonLayout
						.getVisibility() == 0) {
					// The recent list is shown only when the activity has selected contacts and no
					// entries remain to correct; otherwise the remaining entries are listed again.
					if ((this.activity.selectedContacts.size() > 0)
							&& (SelectedContacts.contactList.size() == 0)) {
						this.activity.updateErrorButtons(0);

						this.activity.contactListView
								.setAdapter(new ContactListAdapter(
										this.activity,
										this.activity.selectedContacts));
					} else {
						this.activity.updateErrorButtons(1);

						this.activity.contactListView
								.setAdapter(new ContactListAdapter2(
										this.activity,
										SelectedContacts.contactList));
					}
				} else if (SelectedContacts.contactList.size() == 0) {
					this.activity.contactPopup.dismiss();
				} else {
					this.activity.contactListView
							.setAdapter(new ContactListAdapter2(
									this.activity,
									SelectedContacts.contactList));
				}
				paramDialogInterface.dismiss();
				return;

			}
		}
		// Invalid number: a long toast asks for a new number, and no list or view is changed.
		Toast.makeText(this.activity, "你输入的号码包含非法字符，请重新输入！", 1)
				.show();
	}
}
