package cn.quaveza.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static cn.quaveza.download.DownloadConstants.*;

/** The "downloads" table that DownloadHelper fills and DownloadService works through. */
public class DownloadDbHelper extends SQLiteOpenHelper {
	static final String TABLE = "downloads";

	public DownloadDbHelper(Context context) {
		// Version 1. Raising it runs onUpgrade, which drops the table and every queued row.
		super(context, "quaveza_downloads.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A total size of -1 stands for an unknown length, the same value HttpURLConnection gives
		// when no length is sent.
		db.execSQL("CREATE TABLE " + TABLE + " (" + ID_COLUMN + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ URI_COLUMN + " TEXT, " + DATA_COLUMN + " TEXT, " + STATUS_COLUMN + " INTEGER, "
				+ NUM_FAILED_COLUMN + " INTEGER DEFAULT 0, " + LAST_MODIFIED_COLUMN + " INTEGER, "
				+ TOTAL_BYTES_COLUMN + " INTEGER DEFAULT -1, " + CURRENT_BYTES_COLUMN + " INTEGER DEFAULT 0, "
				+ DELETED_COLUMN + " INTEGER DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert. The lock covers only this
	 * helper instance.
	 */
	public synchronized long insert(ContentValues values) {
		return getWritableDatabase().insert(TABLE, null, values);
	}

	public synchronized void update(long id, ContentValues values) {
		getWritableDatabase().update(TABLE, values, ID_COLUMN + "=?", new String[] {String.valueOf(id)});
	}

	/** First column: the local file of each download. */
	public Cursor queryAllIds() {
		return getReadableDatabase().query(TABLE, new String[] {DATA_COLUMN, ID_COLUMN}, null, null, null, null, null);
	}

	/** Oldest first, so trimming drops the oldest rows. */
	public Cursor queryForTrim() {
		return getReadableDatabase().query(TABLE, new String[] {ID_COLUMN}, null, null, null, null,
				LAST_MODIFIED_COLUMN + " ASC");
	}

	public Cursor queryForSync() {
		// Every column, in id order, so rows come back in the order they were queued.
		return getReadableDatabase().query(TABLE, null, null, null, null, null, ID_COLUMN + " ASC");
	}

	/**
	 * Deleting an id that has no row changes nothing.
	 */
	public synchronized void deleteRow(long id) {
		getWritableDatabase().delete(TABLE, ID_COLUMN + "=?", new String[] {String.valueOf(id)});
	}
}
