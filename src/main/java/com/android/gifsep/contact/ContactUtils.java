/*
 * Static helpers that read and update the device's contacts and call log through the
 * ContentResolver. They look up phone rows by number prefix, name prefix or loose number equality,
 * load photo blobs, and match search text against names and pinyin syllables. The call-log helpers
 * share the static callerIdCache: getCallLogIdsClause fills it with one call id per caller and
 * renders an SQL IN list, which loadRecentCalls then uses to fetch the newest calls. Most methods
 * catch failures and return null, false or partial results rather than throwing.
 */
package com.android.gifsep.contact;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.gifsep.data.provider.ContactQuery;
import com.android.gifsep.sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ContactUtils {
	/**
	 * The COLUMN_* indexes point into DATA_PROJECTION: Phone.TYPE is the data2 column, NUMBER is
	 * data1 and LABEL is data3, which is where the DATA names come from.
	 */
	public static final int COLUMN_ID = 0;
	public static final int COLUMN_CONTACT_ID = 1;
	public static final int COLUMN_DATA2 = 2;
	public static final int COLUMN_DATA1 = 3;
	public static final int COLUMN_DATA3 = 4;
	public static final int COLUMN_DISPLAY_NAME = 5;
	public static final int COLUMN_PHOTO_ID = 8;
	/**
	 * The CALL_* indexes point into CALL_PROJECTION in the same order.
	 */
	public static final int CALL_ID_COLUMN = 0;
	public static final int CALL_NAME_COLUMN = 1;
	public static final int CALL_NUMBER_COLUMN = 2;
	public static final int CALL_DATE_COLUMN = 3;

	public static final String[] DATA_PROJECTION = {
			Phone._ID, Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER,
			Phone.LABEL, Phone.DISPLAY_NAME, Phone.SORT_KEY_ALTERNATIVE,
			Phone.SORT_KEY_PRIMARY, Phone.PHOTO_ID };

	public static final String[] GROUP_PROJECTION = {
			ContactsContract.Groups._ID, ContactsContract.Groups.TITLE,
			ContactsContract.Groups.SUMMARY_COUNT };

	public static final String[] CALL_PROJECTION = { CallLog.Calls._ID,
			CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DATE };

	/**
	 * Maps a caller label to a call-log _id and is shared by every caller of getCallLogIdsClause.
	 * Later puts for the same label replace the id but keep the label's first insertion position.
	 */
	private static Map<String, String> callerIdCache = new LinkedHashMap<String, String>();

	public static boolean updatePhoneNumber(Context context, String contactId,
			String number) {
		try {
			// A blank id is rejected before any provider access.
			if (contactId == null || contactId.trim().length() == 0) {
				return false;
			}
			Uri uri = Uri.parse("content://com.android.contacts/data");
			ContentResolver cr = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
			// The selection matches the data table's own _id column. Any exception, including a
			// null context, yields false.
			int updateNum = cr.update(uri, values, "_id=?", new String[] { "" + contactId });
			return updateNum > 0;
		} catch (Exception e) {
			return false;
		}
	}

	public static List<Map<String, Object>> searchContacts(Context context, String keyword) {
		ContentResolver ctResolver = context.getContentResolver();
		StringBuilder selection = null;
		String[] args = null;
		// A null keyword leaves selection and args null, so every phone row is returned.
		if (keyword != null) {
			selection = new StringBuilder();
			selection.append("UPPER(")
					.append("data1").append(") GLOB ?");
			// Both the number and the keyword are upper-cased and "*" is appended, so GLOB does a
			// case-insensitive prefix match. For example, "138" becomes "138*".
			args = new String[] {new StringBuilder(String.valueOf(keyword.toString().toUpperCase())).append("*").toString()};
		}
		Cursor c = null;
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			String[] projection = new String[]{
					ContactsContract.CommonDataKinds.Phone._ID,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
					ContactsContract.CommonDataKinds.Phone.TYPE,
					ContactsContract.CommonDataKinds.Phone.NUMBER,
					ContactsContract.CommonDataKinds.Phone.LABEL,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
			};

			c = ctResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					selection == null ? null : selection.toString(), args, "display_name,data2");
			if ((c != null) && (c.moveToFirst())) {
				do {
					c.getString(0);
					c.getString(1);
					String t =c.getString(5);
					c.getInt(2);
					String number = c.getString(3).trim();
					c.getString(4);
					Map<String, Object> map = new HashMap<String, Object>();
					// ASCII and full-width commas in the name become spaces.
					String str = t.replace(",", " ").replace("，", " ");
					map.put("number", number);
					map.put("name", str);
					list.add(map);
				} while (c.moveToNext());
			}
			// If reading fails partway, the rows collected so far are still returned by the final
			// return.
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return list;
	}

	public static byte[] loadPhoto(Context context, String photoId, String displayName) {
		if (photoId == null && displayName == null){
			return null;
		}
		// Without a photo id, the photo id of the first contact whose display name starts with
		// displayName is used instead.
		if (photoId == null) {
			Cursor photoCursor = null;
			try {
				String[] projection = {ContactsContract.Contacts.PHOTO_ID};
				String selection = "display_name like ?";
				String[] selectionArgs = {displayName + "%"};
				photoCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, projection, selection, selectionArgs, null);
				if (photoCursor != null && photoCursor.getCount() > 0) {
					photoCursor.moveToFirst();
					photoId = photoCursor.getString(0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (photoCursor != null && !photoCursor.isClosed()) {
					try {
						photoCursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		Cursor photo = null;
		try {
			// data15 holds the photo blob of the data row
			String[] projection = {"data15"};
			String selection = ContactsContract.Data._ID + " = ?";
			// photoId is matched against the data row _id. The method returns null when there is
			// no row, the blob is null, or the query fails.
			photo = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					projection, selection, new String[] { photoId }, null);
			if ((photo != null) && (photo.moveToFirst())) {
				byte[] blob = photo.getBlob(0);
				if (blob != null) {
					return blob;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (photo != null && !photo.isClosed()) {
				try {
					photo.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static PhoneContact findByPhoneNumber(Context context,
			String phoneNumber) {
		Cursor cursor = null;
		// Null is returned for empty input or a null cursor. With no matching row, a contact with
		// an empty id and the number as its name is returned.
		if (TextUtils.isEmpty(phoneNumber)) {
			return null;
		}
		String[] selectionArgs = { phoneNumber };
		// PHONE_NUMBERS_EQUAL compares numbers loosely rather than as exact strings. The mimetype
		// clause limits the match to phone rows.
		String selection = "PHONE_NUMBERS_EQUAL(data1,?) AND mimetype='vnd.android.cursor.item/phone_v2'"
				.replace("+",
						PhoneNumberUtils.toCallerIDMinMatch(phoneNumber));
		String name = "";
		String contactId = "";
		try {
			cursor = context
					.getContentResolver()
					.query(ContactQuery.CONTENT_URI,
							ContactQuery.PROJECTION, selection, selectionArgs,
							null);
			if (cursor == null)
				return null;
			if (cursor.moveToFirst()) {
				cursor.getString(1);
				name = new StringBuilder(String.valueOf(
						cursor.getString(2)))
						.toString();
				contactId = new StringBuilder(String.valueOf(
						cursor.getLong(3)))
						.toString();
				cursor.getString(5);
			}
		} catch (Exception e) {
			// keep whatever was read before the failure
		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}
		// An empty name falls back to the raw number, so callers always get something to display.
		if (TextUtils.isEmpty(name) == true) {
			name = phoneNumber;
		}
		return new PhoneContact("", contactId, name, phoneNumber);
	}

	public static PhoneContact findByName(Context context, String name) {
		Cursor cursor = null;
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		String selection = "display_name like ?";
		// Prefix match: the name "Li" matches "Li", "Lily", and so on. Only the first row is used.
		String[] selectionArgs = { name + "%" };
		String number = "";
		String contactId = "";
		try {
			cursor = context
					.getContentResolver()
					.query(ContactQuery.CONTENT_URI,
							ContactQuery.PROJECTION, selection, selectionArgs, null);
			if (cursor == null)
				return null;
			if (cursor.moveToFirst()) {
				cursor.getString(1);
				number = new StringBuilder(String.valueOf(
						cursor.getString(0)))
						.toString();
				contactId = new StringBuilder(String.valueOf(
						cursor.getLong(3)))
						.toString();
				cursor.getString(5);
			}
		} catch (Exception e) {
			// keep whatever was read before the failure
		} finally {
			if ((cursor != null) && (!cursor.isClosed()))
				cursor.close();
		}
		// The returned name is the caller's input, not the stored display name.
		return new PhoneContact("", contactId, name, number);
	}

	/**
	 * The id argument is ignored, and the same default drawable is always returned.
	 */
	public static Drawable getDefaultPhoto(Context context,  int profirePhotoId) {
		return context.getResources().getDrawable(
				R.drawable.ao_contacts_photo);
	}

	/**
	 * Expects non-null text, name and pinyins, and non-empty syllables, since charAt(0) is read on
	 * each one. A null search would throw at text.contains. The checks run in order: exact
	 * substring in text, then in name, then a run of pinyin initials, then a full-pinyin prefix.
	 */
	public static boolean fuzzyMatch(String name, String text, String[] pinyins,
									 String search) {
		if ("".equals(search))
			return true;
		Boolean st = false ;
		if ((text.contains(search))) {
			st = true;
		}
		//含有汉字的情况.比如name为“张三”,搜索字串为“张三”.
		if ((st == false) && (name.contains(search))) {
			st = true;
		}

		//按拼音首字母连续匹配.
		if (st == false) {
			// i counts how many search chars have matched so far. Any syllable whose first letter
			// breaks the run resets it, and may itself start a new run. With pinyins
			// {"zhang","san"}, "zs" matches and "s" matches, but "zx" does not.
			int i = 0;
			for (int j = 0; j < pinyins.length; j++) {
				if (i >= search.length()) {
					continue;
				}
				if ((pinyins[j].charAt(0) == search.charAt(i))) {
					i++;
					if (i >= search.length())
						return true;
				} else {
					i = 0;
					if (pinyins[j].charAt(0) == search.charAt(0)) {
						i++;
					}
				}
			}
		}

		//全文拼音搜索.
		if (st == false) {
			// For each split point i, the search is tested as a prefix of the syllables joined up
			// to i, and of the syllables after i. With {"zhang","san"}, "zhangs" matches at i=1
			// through "zhangsan", and "san" matches at i=0 through str2.
			for (int i = 0; i < pinyins.length; i++) {

				String str = "";
				for (int k = 0; k < i + 1; k++){
					str = str + pinyins[k];
				}
				if (str.startsWith(search)) {
					st = true;
				}
				// A match found through str2 on one pass is returned at the top of the next pass,
				// or by the final return after the last pass.
				if (st == true) {
					return true;
				}

				String str2 = "";
				for (int k = i + 1; k < pinyins.length; k++){
					str2 = str2 + pinyins[k];
				}

				if (str2.startsWith(search)) {
					st = true;
				}
			}
		}
		return st;
	}

	public static String getCallLogIdsClause(Context context, boolean containReject) {
		// The cached clause is reused only when containReject is false. A true value re-reads the
		// whole log into the existing cache.
		if ((!callerIdCache.isEmpty()) && (containReject != true)) {
			// List.toString renders "[12, 15]", and the replacements turn it into the SQL list
			// "(12, 15)". An empty cache gives "()".
			return callerIdCache.values().toString().replace("[", "(").replace("]", ")");
		}
		Cursor cursor = null;
		try {
			// Ascending date order means a later put for the same caller overwrites the earlier
			// one, so each caller keeps the id of their most recent call.
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, "date ASC");
			if ((cursor != null) && (cursor.moveToFirst())) {
				do {
					String id = cursor.getString(cursor
							.getColumnIndex("_id"));
					String name = cursor.getString(cursor
							.getColumnIndex("name"));
					String number = cursor.getString(cursor
							.getColumnIndex("number"));

					if ((name == null) || ("".equals(name))) {
						if ((number == null) || ("".equals(number))) {
							// Calls with neither a cached name nor a number all share this one
							// fixed label, so together they keep only one id.
							name = "\u672A\u77E5\u53F7\u7801";
						} else {
							name = new StringBuilder(String.valueOf(number)).toString();
						}
					}

					callerIdCache.put(name, id);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return callerIdCache.values().toString().replace("[", "(").replace("]", ")");
	}

	public static List<PhoneContact> loadRecentCalls(Context context, String limit) {
		Cursor cursor = null;
		// Passing true forces a fresh read of the call log on every call.
		String idsClause = getCallLogIdsClause(context, true);

		List<PhoneContact> contacts = null;
		SimpleDateFormat df = null;
		try {
			// Restricting to the cached ids yields at most one row per caller label.
			String selection = "_id IN" + idsClause;
			// A non-numeric or null limit throws here. The exception is caught, and null is
			// returned.
			int rowLimit = Integer.parseInt(limit.trim());
			cursor = context.getContentResolver().query(
					CallLog.Calls.CONTENT_URI, CALL_PROJECTION,
					selection, null, "date DESC LIMIT " + rowLimit
							+ " OFFSET 0");
			if ((cursor != null) && (cursor.moveToFirst())) {
				contacts = new ArrayList<PhoneContact>();
				do {
					String id = cursor.getString(cursor
							.getColumnIndex("_id"));
					String name = cursor.getString(cursor.getColumnIndex("name"));
					String number = cursor.getString(cursor.getColumnIndex("number"));
					if ((name == null) || ("".equals(name))) {
						name = new StringBuilder(String.valueOf(number)).toString();
					}
					// Index 3 is CallLog.Calls.DATE in CALL_PROJECTION, in epoch milliseconds.
					String dt = cursor.getString(CALL_DATE_COLUMN);
					if (df == null) {
						df = new SimpleDateFormat("MM月dd日");
					}
					df.format(new Date(Long.parseLong(dt)));
					PhoneContact contact = new PhoneContact(id, id, name, number);
					contacts.add(contact);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Null means no rows or a failure, not an empty list.
		return contacts;
	}
}
