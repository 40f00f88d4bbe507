/*
 * Confirms an edited phone number for a contact from a dialog. If the typed text passes the
 * mobile-number check, it builds a replacement contact with the old ids and the given display name
 * and adds it to the shared selection unless that name is already selected. It then drops the old
 * entry from the pending contactList, saves the number and redraws the recipient field and the
 * contact list before dismissing. Text that fails the check only shows a long toast, and no list
 * or field is changed.
 */
package com.android.gifsep;

import android.content.DialogInterface;
import android.view.View;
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

class ContactEditConfirmListener implements DialogInterface.OnClickListener {
    final MMSEditorActivity activity;
    private final EditText input;
    private final PhoneContact contact;
    /**
     * Name given to the new contact and used to find a contact that is already selected.
     */
    private final String displayName;

    ContactEditConfirmListener(MMSEditorActivity activity, EditText edittext,
            PhoneContact phonecontact, String s) {
        this.activity = activity;
        input = edittext;
        contact = phonecontact;
        displayName = s;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PhoneNumberValidator.isMobileNumber(input.getText().toString())) {
            PhoneContact newContact = new PhoneContact(contact.get_id(),
                    contact.getContact_id(),
                    displayName,
                    input.getText().toString());

            // Duplicates are matched by display name, not number, so if the name is already
            // selected the new contact is not added and the earlier entry keeps its old number.
            boolean alreadySelected = false;
            Iterator<PhoneContact> iterator = SelectedContacts.getSelectedContacts().iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getDisplay_name().equals(displayName)) {
                    alreadySelected = true;
                    break;
                }
            }
            if (!alreadySelected) {
                SelectedContacts.getSelectedContacts().add(newContact);
            }

            // The old entry leaves the pending list whether or not the new contact was added.
            SelectedContacts.contactList.remove(contact);
            ContactUtils.updatePhoneNumber(activity.getApplicationContext(), newContact.get_id(),
                    newContact.getNumber());

            // Below REQUEST_CODE selected contacts the editable field is cleared and refilled from
            // the selection; at or above it that field is hidden and phoneOut500 shows the joined
            // names.
            if (SelectedContacts.getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
                activity.phoneEdit.setVisibility(View.VISIBLE);
                activity.phoneOut500.setVisibility(View.GONE);
                activity.phoneEdit.setText("");
                activity.phoneEdit.appendContacts(SelectedContacts.getSelectedContacts());
            } else {
                activity.phoneEdit.setVisibility(View.GONE);
                activity.phoneOut500.setVisibility(View.VISIBLE);
                activity.phoneOut500.setText("");
                String recipientsText = activity.joinDisplayNames();
                activity.phoneOut500.setText(recipientsText);
            }

            // With the button bar visible, the list shows selectedContacts once nothing is
            // pending, otherwise the pending contactList; without the bar an empty pending list
            // closes the contact popup.
            if (activity.buttonBar.getVisibility() == View.VISIBLE) {
                if (activity.selectedContacts.size() > 0 && SelectedContacts.contactList.size() == 0) {
                    MMSEditorActivity.access$8900(activity, 0);
                    activity.contactListView.setAdapter(new ContactListAdapter(activity,
                            activity.selectedContacts));
                } else {
                    MMSEditorActivity.access$8900(activity, 1);
                    activity.contactListView.setAdapter(new ContactListAdapter2(activity,
                            SelectedContacts.contactList));
                }
            } else if (SelectedContacts.contactList.size() == 0) {
                activity.contactPopup.dismiss();
            } else {
                activity.contactListView.setAdapter(new ContactListAdapter2(activity,
                        SelectedContacts.contactList));
            }
            dialog.dismiss();
        } else {
            Toast.makeText(this.activity,
                    "你输入的号码包含非法字符，请重新输入！",
                    Toast.LENGTH_LONG).show();
        }
    }
}
