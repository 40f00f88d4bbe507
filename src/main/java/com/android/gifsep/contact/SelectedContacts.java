/*
 * Keeps process-wide static lists of chosen contacts: selectedContacts is the current selection,
 * and contactList gathers the validated contacts merged in by importContacts. Membership checks
 * use List.contains, which for PhoneContact means the same object, so two instances with the same
 * number count as distinct; hasNumber and findByNumber compare numbers instead. clearAll and
 * clearAllLists swap in fresh lists, so callers must fetch the lists again rather than keep old
 * references.
 */
package com.android.gifsep.contact;

import com.android.gifsep.mms.editmms.My_MultiAutoCompleteTextView;
import com.android.gifsep.sdk.SDKCMActivity;
import com.android.gifsep.util.input.PhoneNumberValidator;

import java.util.ArrayList;
import java.util.List;

public class SelectedContacts {
	private static List<PhoneContact> selectedContacts = new ArrayList<PhoneContact>();
	public static List<PhoneContact> contactList = new ArrayList<PhoneContact>();
	public static int selectedCount = 0;

	/**
	 * 获取已选择的联系人列表
	 */
	public static List<PhoneContact> getSelectedContacts() {
		return selectedContacts;
	}

	/**
	 * A null argument is ignored and the current selection stays; a non-null list is adopted as
	 * is, not copied.
	 */
	public static void setSelectedContacts(List<PhoneContact> list) {
		if (list != null) {
			selectedContacts = list;
		}
	}

	public static void addAllSelected(List<PhoneContact> names) {
		if (null != selectedContacts) {
			if (selectedContacts.size() > 0) {
				for (int i = 0; i < names.size(); i++) {
					if (!selectedContacts.contains(names.get(i))) {
						selectedContacts.add(names.get(i));
					}
				}
			} else {
				// When the selection is empty, names is added without the contains check, so
				// repeats inside names are kept.
				selectedContacts.addAll(names);
			}
		}
	}

	public static List<String> getSelectedNumbers() {
		List<String> selectNumbers = new ArrayList<String>();
		for (int i = 0; i < selectedContacts.size(); i++) {
			selectNumbers.add(selectedContacts.get(i).getNumber());
		}
		return selectNumbers;
	}

	/**
	 * 添加选择的联系人
	 */
	public static void addSelected(PhoneContact selectedContact) {

		if (!selectedContacts.contains(selectedContact)) {
			selectedContacts.add(selectedContact);
		}
	}

	/**
	 * 检测是否已被选择联系人
	 */
	public static boolean isSelected(PhoneContact id) {
		return selectedContacts.contains(id);
	}

	public static void clearAll() {
		if (selectedContacts != null) {
			selectedContacts.clear();
			selectedContacts = new ArrayList<PhoneContact>();
		}
		if (null != contactList) {
			contactList.clear();
			contactList = new ArrayList<PhoneContact>();
		}
		// Only clearAll resets selectedCount; clearAllLists leaves it unchanged.
		selectedCount = 0;
	}
	
	public static void importContacts(My_MultiAutoCompleteTextView personList) {
		// The selection is replaced by a copy of the view's contacts only while it is smaller than
		// SDKCMActivity.REQUEST_CODE; otherwise the existing selection is used as it stands.
		if (getSelectedContacts().size() < SDKCMActivity.REQUEST_CODE) {
			setSelectedContacts(new ArrayList<PhoneContact>(personList.getContacts()));
		}
		if (getSelectedContacts().size() > 0) {
			// The filtered result, not the raw selection, is merged into contactList, adding only
			// entries not already there.
			List<PhoneContact> templist = PhoneNumberValidator.filterContacts(getSelectedContacts());
			if (contactList != null) {
				if (contactList.size() > 0) {
					for (int i = 0; i < templist.size(); i++) {
						if (!contactList.contains(templist.get(i))) {
							contactList.add(templist.get(i));
						}
					}
				} else {
					if (templist != null) {
						contactList.addAll(templist);
					}
				}
			}
		}
	}
	
	public static boolean hasNumber(String number) {
		if (getSelectedContacts().size() > 0) {
			for (PhoneContact contact : getSelectedContacts()) {
				if (contact.getNumber().equals(number)) {
					return true;
				}
			}
		}
		return false;
	}

	public static PhoneContact findByNumber(String number) {
		if (getSelectedContacts().size() > 0) {
			for (PhoneContact contact : getSelectedContacts()) {
				if (contact.getNumber().equals(number)) {
					// First match in selection order wins; null means no selected contact has
					// exactly that number string.
					return contact;
				}
			}
		}
		return null;
	}
	
	public static void removeContacts() {
		if (contactList != null && contactList.size() > 0) {
			if (getSelectedContacts() != null && getSelectedContacts().size() > 0) {
				// Entries are removed from the selection, not from contactList, so indexing
				// through contactList stays valid.
				for (int i = 0; i < contactList.size(); i++) {
					if (getSelectedContacts().contains(contactList.get(i))) {
						getSelectedContacts().remove(contactList.get(i));
					}
				}
			}
		}
	}
	
	/**
	 * 清空选择或选过的联系人列表
	 */
	public static void clearAllLists() {
		if (selectedContacts != null) {
			selectedContacts.clear();
			selectedContacts = new ArrayList<PhoneContact>();
		}
		if (null != contactList) {
			contactList.clear();
			contactList = new ArrayList<PhoneContact>();
		}
	}
}
