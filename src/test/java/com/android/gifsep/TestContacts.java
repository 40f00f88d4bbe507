package com.android.gifsep;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for tests: a provider under the contacts authority holding two people, that
 * answers the editor's lookups (a number's owner, a name's number) from the phone rows.
 */
public class TestContacts extends ContentProvider {
	/**
	 * Each row is id, display name, phone number. Queries answer from these three values only.
	 */
	static final String[][] PEOPLE = {{"1", "李雷", "13700137000"}, {"2", "韩梅梅", "13600136000"}};

	public static void install() {
		Robolectric.setupContentProvider(TestContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// A null projection gets the four columns the row builder knows. Any other requested
		// column comes back null.
		if (projection == null) {
			projection = new String[] {"_id", "display_name", "contact_id", "data1"};
		}
		MatrixCursor c = new MatrixCursor(projection);
		// With no selection, a URI of under two path segments returns everyone. A longer one
		// returns the person whose id is its last segment. A "like" argument has every '%' removed
		// and then matches as a prefix, so "%x%" matches names starting with "x".
		for (String[] p : PEOPLE) {
			// a contact's own uri ends in its id
			boolean hit = selection == null && (uri.getPathSegments().size() < 2 || p[0].equals(uri.getLastPathSegment()))
					|| selection != null && selection.startsWith("contact_id=") && p[0].equals(args[0])
					|| selection != null && selection.startsWith("PHONE_NUMBERS_EQUAL") && p[2].equals(args[0])
					|| selection != null && selection.startsWith("display_name like") && p[1].startsWith(args[0].replace("%", ""));
			if (hit) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) {
					String col = projection[i];
					row[i] = col.equals("data1") ? p[2] : col.equals("display_name") ? p[1]
							: col.equals("contact_id") || col.equals("_id") ? p[0] : null;
				}
				c.addRow(row);
			}
		}
		return c;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
