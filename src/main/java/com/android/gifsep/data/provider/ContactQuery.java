package com.android.gifsep.data.provider;

import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Query of the contacts' phone rows: number, type, display name, contact id, label, photo id,
 * in that column order.
 */
public class ContactQuery {
	public static final Uri CONTENT_URI = ContactsContract.Data.CONTENT_URI;

	/**
	 * Cursor indexes follow this order. A column added anywhere but the end shifts every later
	 * index.
	 */
	public static final String[] PROJECTION = {
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.TYPE,
			ContactsContract.Data.DISPLAY_NAME,
			ContactsContract.Data.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.LABEL,
			ContactsContract.Data.PHOTO_ID };
}
