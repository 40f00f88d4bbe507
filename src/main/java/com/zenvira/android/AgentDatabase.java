/*
 * Keeps the analytics data in a local SQLite database: events, feedback messages, crash reports,
 * one header row and one row of opt-out flags. getInstance creates one shared instance and opens
 * the writable database, and most methods return early or give back a default when that database
 * is null. Crash rows move through the CrashSendState stages, which are stored as ordinals. A new
 * row starts at ToShow, popLatestCrash moves it to UserNotDecide, fetchUnsentCrashes takes NotSend
 * rows and marks them Sending, and deleteCrashes removes them by id.
 */
package com.zenvira.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;

import com.zenvira.android.common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgentDatabase extends SQLiteOpenHelper
{
	/**
	 * The ordinal is the value stored in send_state, so reordering these constants changes the
	 * meaning of rows already on disk. ToShow is ordinal 0, which matches the column's DEFAULT 0,
	 * so insertCrash never has to set send_state.
	 */
	enum CrashSendState {
		ToShow, UserNotDecide, NotSend, Sending;
	}

	/**
	 * Stored by ordinal in events.event_type. getEvents maps only 0, 1 and 2 back to these
	 * constants, so adding a constant also needs a matching case there.
	 */
	public static enum EventType
	{
		CommonEvent, LaunchEvent, CloseEvent;
		private EventType()
		{
		}
	}

	public static int instanceCount = 0;
	
	/**
	 * The single shared helper, created lazily under the class lock in getInstance.
	 */
	private static AgentDatabase instance = null;

	/**
	 * Opened once in getInstance. Most methods test it for null and return early or give a default
	 * instead of touching the database.
	 */
	private SQLiteDatabase database = null;

	/**
	 * The factory and version arguments are not passed on: the helper always uses a null cursor
	 * factory and schema version 1, whatever the caller supplies.
	 */
	private AgentDatabase(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, databaseName, null, 1);
	}
	/**
	 * Deletes events and feedback stamped at or before the same moment one calendar month ago. For
	 * example, when called on 31 March, Calendar clamps the day and the cutoff falls on the last
	 * day of February.
	 */
	public final void deleteOldData()
	{
		if (this.database == null) {
			return;
		}
		Logger.debug("MobileAgent", "==deleteDataEarlyThanMonth");

		// one month back (field 2 is Calendar.MONTH)
		Calendar cal = Calendar.getInstance();
		cal.add(2, -1);
		long timeStamp = cal.getTimeInMillis();
		// The cutoff is concatenated as a plain long, so the comparison is numeric against the
		// stored epoch-millisecond values, and the bound is inclusive.
		this.database.execSQL("DELETE FROM events WHERE insert_time <= " + timeStamp);
		this.database.execSQL("DELETE FROM feedback_info WHERE feedback_time <= " + timeStamp);
	}

	/**
	 * Does the same cut as deleteOldData, but only on events and with a cutoff in epoch
	 * milliseconds chosen by the caller.
	 */
	public final void deleteEventsBefore(long time)
	{
		if (this.database == null) {
			return;
		}
		this.database.execSQL("DELETE FROM events WHERE insert_time <= " + time);
	}

	/**
	 * Deletes crash rows by id. Null or empty input does nothing, which also keeps the IN list
	 * below from ever being empty.
	 */
	public final synchronized void deleteCrashes(long[] crashIds)
	{
		if ((this.database == null) || (crashIds == null) || (crashIds.length <= 0)) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (long id : crashIds) {
			builder.append(id).append(",");
		}
		// Drops the trailing comma: ids {4, 7} build "4,7," and become "4,7". Cutting one
		// character is valid because the array is known to be non-empty.
		String ints = builder.toString().substring(0, builder.toString().length() - 1);
		this.database.execSQL("DELETE FROM crash_info WHERE id in (" + ints + ")");
	}

	/**
	 * Removes crashes that popLatestCrash handed out and that were never moved on to another
	 * stage.
	 */
	public final void deleteUserNotDecidedCrashes()
	{
		if (this.database == null) {
			return;
		}
		this.database.execSQL("DELETE FROM crash_info WHERE send_state = " + CrashSendState.UserNotDecide.ordinal());
	}
	/**
	 * Reads the first header_info row into a JSON object with the same twelve keys that
	 * insertPublicHeader writes. It returns null when there is no database, when the table is
	 * empty, or when a put fails.
	 */
	public final synchronized JSONObject getPublicHeader()
		{
			if (this.database == null)
				return null;
			
			Cursor cursor = this.database.query("header_info", null, null, null, null, null, null);
			JSONObject jObject = null;
			
			// On an empty cursor moveToFirst leaves the position after the last row, so the
			// isAfterLast test below also serves as the empty check.
			cursor.moveToFirst();

			if (!cursor.isAfterLast())
			{
				
				jObject = new JSONObject();
				try 
				{
					jObject.put("appkey", cursor.getString(cursor.getColumnIndex("appkey")));
					jObject.put("device_id", cursor.getString(cursor.getColumnIndex("device_id")));
					jObject.put("sdk_version", cursor.getString(cursor.getColumnIndex("sdk_version")));
					jObject.put("app_version", cursor.getString(cursor.getColumnIndex("app_version")));
					jObject.put("os", cursor.getString(cursor.getColumnIndex("os")));
					jObject.put("resolution", cursor.getString(cursor.getColumnIndex("resolution")));
					jObject.put("access", cursor.getString(cursor.getColumnIndex("access")));
					jObject.put("os_version", cursor.getString(cursor.getColumnIndex("os_version")));
					jObject.put("device_model", cursor.getString(cursor.getColumnIndex("device_model")));
					jObject.put("sdk_type", cursor.getString(cursor.getColumnIndex("sdk_type")));
					jObject.put("carrier", cursor.getString(cursor.getColumnIndex("carrier")));
					jObject.put("language", cursor.getString(cursor.getColumnIndex("language")));
				} catch (JSONException e)
				{
					e.printStackTrace();
					jObject = null;
				}
			}

			cursor.close();
			
			return jObject;
			
		}
	/**
	 * Returns every feedback row oldest first, ordered by feedback_time, or null rather than an
	 * empty list when there are none.
	 */
	public final ArrayList<FeedbackItem> getFeedbacks()
	{
		if (this.database == null)
			return null;
		ArrayList lf = new ArrayList();
		String[] columns = { "feedback_time", "feedback_message", "feedback_sender" };
		Cursor cursor = this.database.query("feedback_info", columns, null, null, null, null, "feedback_time");
		cursor.moveToFirst();
		while (!cursor.isAfterLast())
		{
			// These column indexes follow the order of the columns array: 0 is the time, 1 the
			// message and 2 the sender.
			long timeStamp = cursor.getLong(0);
			String content = cursor.getString(1);
			int who = cursor.getInt(2);
			FeedbackItem f = new FeedbackItem(timeStamp, who, content);
			lf.add(f);

			cursor.moveToNext();
		}
		cursor.close();
		
		// A null here also makes getFeedbackJson return null.
		if (lf.size() > 0)
			return lf;
		else
			return null;
		
	}

	/**
	 * Serialises the result of getFeedbacks into a JSON array of {timestamp, sender, content}. It
	 * returns null, not "[]", when there is no feedback or no database.
	 */
	public final String getFeedbackJson()
		throws JSONException
	{
		ArrayList<FeedbackItem> lf = getFeedbacks();
		
		JSONArray retArr = new JSONArray();
		if (lf!=null)
		{
		    for (FeedbackItem f : lf)
		    {
		    	JSONObject obj = new JSONObject();
			    obj.put("timestamp", f.getTimestamp());
			    obj.put("sender", f.getSender());
			    obj.put("content", f.getContent());
			    retArr.put(obj);
		    }
		    return retArr.toString();
		}
		else
			return null;
	}
	/**
	 * Loads every stored event in insert_time order and parses each blob back into JSON. Unlike
	 * getFeedbacks, it returns an empty list when the table is empty. A blob that is not valid
	 * JSON throws JSONException out of the method.
	 */
	public final ArrayList<EventRecord> getEvents()
			    throws JSONException
	{

				if (this.database == null)
					return null;
				ArrayList le = new ArrayList();
				Cursor cursor = this.database.query("events", new String[] { "blob_string", "insert_time", "event_type" }, null, null, null, null, "insert_time");
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					String jsonStr = cursor.getString(0);
					JSONObject jObject = new JSONObject(jsonStr);
					long timeStamp = cursor.getLong(1);
					int type = cursor.getInt(2);
					EventType eventType = null;
					// Reverses the ordinal stored by insertEvent. Any other stored value leaves
					// eventType null in the record.
					switch (type)
					{
					case 0:
						eventType = EventType.CommonEvent;
						break;
					case 1:
						eventType = EventType.LaunchEvent;
						break;
					case 2:
						eventType = EventType.CloseEvent;
					}
					EventRecord record = new EventRecord(eventType, timeStamp, jObject);
					le.add(record);
					cursor.moveToNext();
				}
				cursor.close();
				return le;
			}

	/**
	 * On the first call this creates the helper and opens the writable database, and
	 * SQLiteOpenHelper runs onCreate if the database file is new. The method is synchronized so
	 * that concurrent first calls share one instance.
	 */
	public static synchronized AgentDatabase getInstance(Context context)
	{
		if (instance == null) {
			instance = new AgentDatabase(context, "MobileAgent.db", null, 1);
			instance.database = instance.getWritableDatabase();
		}
		return instance;
	}

/**
 * Appends the JSON of every NotSend crash to the caller's array and returns their ids in the same
 * order. It then marks those rows Sending so the next call does not pick them up again. It returns
 * null when no row matches.
 */
public final synchronized long[] fetchUnsentCrashes(JSONArray inUnitsArray)
			throws JSONException
	{
		if (this.database == null) {
			return null;
		}
		Cursor cursor = this.database.query("crash_info", new String[] { "id", "blob_string" }, "send_state = " + CrashSendState.NotSend.ordinal(), null, null, null, null);

		int count = cursor.getCount();
		long[] retIds = null;
		if (count > 0) {
			// The array is sized from getCount, so index i stays in range. When the count is 0 the
			// loop body never runs, so the null array is never written.
			retIds = new long[count];
		}
		cursor.moveToFirst();
		int i = 0;
		while (!cursor.isAfterLast())
		{
			long id = cursor.getLong(0);
			String jo = cursor.getString(1);
			inUnitsArray.put(new JSONObject(jo));

			retIds[(i++)] = id;
			cursor.moveToNext();
		}
		cursor.close();
		if (retIds != null) {
			setCrashSendState(retIds, CrashSendState.Sending);
		}
		return retIds;
	}

	/**
	 * Moves the listed crash rows to the given stage with a single UPDATE; null or empty ids do
	 * nothing. For example, ids {3, 5} with Sending give "UPDATE crash_info SET send_state = 3
	 * WHERE id in (3,5)".
	 */
	public final synchronized void setCrashSendState(long[] crashIds, CrashSendState state)
	{
		if ((this.database == null) || (crashIds == null) || (crashIds.length <= 0)) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		for (long id : crashIds) {
			builder.append(id).append(",");
		}
		String idsString = builder.toString().substring(0, builder.toString().length() - 1);
		this.database.execSQL("UPDATE crash_info SET send_state = " + state.ordinal() + " WHERE id in (" + idsString + ")");
	}

	/**
	 * Stores a feedback message with the sender fixed at 0 and the timestamp supplied by the
	 * caller. feedback_has_upload keeps its default of 0.
	 */
	public final void insertFeedback(String content, int sex, int age, long timeStamp)
	{
		if (this.database == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("feedback_time", Long.valueOf(timeStamp));
		values.put("feedback_sender", Integer.valueOf(0));
		values.put("feedback_message", content);
		values.put("feedback_age", Integer.valueOf(age));
		values.put("feedback_sex", Integer.valueOf(sex));
		this.database.insert("feedback_info", null, values);
	}

	/**
	 * Records an event stamped with the current time in epoch milliseconds. getEvents sorts by
	 * this value and the delete methods compare against it.
	 */
	public final void insertEvent(JSONObject event, EventType eventType)
	{
		if (this.database == null)
			return;
		ContentValues values = new ContentValues();
		values.put("event_type", Integer.valueOf(eventType.ordinal()));
		values.put("blob_string", event.toString());
		values.put("insert_time", Long.valueOf(System.currentTimeMillis()));
		this.database.insert("events", null, values);
	}

	/**
	 * Replaces the stored header. The delete runs before any key is read, so if one of the twelve
	 * keys is missing the method returns with the table empty, and getPublicHeader then returns
	 * null.
	 */
	public final synchronized void insertPublicHeader(JSONObject jObject)
	{
		if (this.database == null) {
			return;
		}
		this.database.execSQL("DELETE FROM header_info");
		
		ContentValues values = new ContentValues();
		try 
		{
			values.put("appkey", jObject.getString("appkey"));
			values.put("device_id", jObject.getString("device_id"));
			values.put("sdk_version", jObject.getString("sdk_version"));
			values.put("app_version", jObject.getString("app_version"));
			values.put("os", jObject.getString("os"));
			values.put("resolution", jObject.getString("resolution"));
			values.put("access", jObject.getString("access"));
			values.put("os_version", jObject.getString("os_version"));
			values.put("device_model", jObject.getString("device_model"));
			values.put("sdk_type", jObject.getString("sdk_type"));
			values.put("carrier", jObject.getString("carrier"));
			values.put("language", jObject.getString("language"));
		} catch (JSONException e)
		{
			Logger.error("MobileAgent", "inertPublicHeader Exception: "+e.toString());
			e.printStackTrace();
			return;
		}

		this.database.insert("header_info", null, values);
	}

	/**
	 * Returns {id, json} for the newest crash row only if that row is still ToShow, and moves it
	 * to UserNotDecide so it is handed out only once. Otherwise it returns null, even when older
	 * ToShow rows remain.
	 */
	public final String[] popLatestCrash()
	{
		if (this.database == null) {
			return null;
		}
		// MAX over an empty table still returns one row holding NULL. An empty table is therefore
		// caught only when the second query finds no matching row.
		String sql = "SELECT MAX(id) FROM crash_info";
		Cursor cursor = this.database.rawQuery(sql, null);
		cursor.moveToFirst();

		long id = -1L;
		if (!cursor.isAfterLast()) {
			id = cursor.getInt(0);
		}
		cursor.close();
		if (id < 0L) {
			return null;
		}
		cursor = this.database.query("crash_info", new String[] { "blob_string" }, "send_state = " + CrashSendState.ToShow.ordinal() + " AND id = " + id, null, null, null, null);

		cursor.moveToFirst();
		String jo = null;
		if (!cursor.isAfterLast())
		{
			jo = cursor.getString(cursor.getColumnIndex("blob_string"));
		}
		cursor.close();
		if (jo != null)
		{
			setCrashSendState(new long[] { id }, CrashSendState.UserNotDecide);
			return new String[] { String.valueOf(id), jo };
		}
		return null;
	}

	/**
	 * Creates the five tables on first open and seeds the single mobileagent_info row with all
	 * three flags set to 1. A fresh install therefore reads as opted out of everything until a
	 * setOpt method stores 0.
	 */
	public void onCreate(SQLiteDatabase sqliteDatabase)
	{

		sqliteDatabase.execSQL("CREATE TABLE feedback_info (feedback_id INTEGER PRIMARY KEY AUTOINCREMENT,feedback_time INTEGER NOT NULL,feedback_sender  INTEGER NOT NULL,feedback_message  TEXT NOT NULL,feedback_age  INTEGER DEFAULT 0,feedback_sex   INTEGER DEFAULT 0,feedback_has_upload INTEGER DEFAULT 0)");

		sqliteDatabase.execSQL("CREATE TABLE events (event_id INTEGER PRIMARY KEY AUTOINCREMENT, event_type INTEGER, blob_string TEXT NOT NULL,insert_time INTEGER NOT NULL,upload_flag INTEGER DEFAULT 0)");

		String breakdown_table = "CREATE TABLE mobileagent_info ";
		breakdown_table += "(id INTEGER PRIMARY KEY AUTOINCREMENT, ";
		breakdown_table += "opt_out BOOLEAN, opt_beakdown_out BOOLEAN, opt_upgrade_out BOOLEAN )";
		sqliteDatabase.execSQL(breakdown_table);

		String crash_table = "CREATE TABLE crash_info ";
		crash_table += "(id INTEGER PRIMARY KEY AUTOINCREMENT, blob_string TEXT NOT NULL, ";
		// send_state defaults to 0, the ToShow ordinal, so a newly inserted crash is immediately
		// eligible for popLatestCrash.
		crash_table += "send_state INTEGER DEFAULT 0 )";
		sqliteDatabase.execSQL(crash_table);
		
		
		String header_table = "CREATE TABLE header_info (";
		header_table+="header_id INTEGER PRIMARY KEY AUTOINCREMENT,";

		header_table+="appkey  TEXT DEFAULT '',";
		header_table+="device_id  TEXT DEFAULT '',";
		header_table+="sdk_version  TEXT DEFAULT '',";
		header_table+="app_version  TEXT DEFAULT '',";
		header_table+="os  TEXT DEFAULT '',";
		header_table+="resolution  TEXT DEFAULT '',";
		header_table+="access  TEXT DEFAULT '',";
		header_table+="os_version  TEXT DEFAULT '',";
		header_table+="device_model  TEXT DEFAULT '',";
		header_table+="sdk_type  TEXT DEFAULT '',";
		header_table+="carrier  TEXT DEFAULT '',";
		header_table+="language  TEXT DEFAULT '')";
		sqliteDatabase.execSQL(header_table);

		String init_breakdown_table = "INSERT INTO mobileagent_info ( opt_out,opt_beakdown_out,opt_upgrade_out) VALUES (1, 1, 1)";
		sqliteDatabase.execSQL(init_breakdown_table);
	}

	/**
	 * Left empty; the helper always opens the database at version 1.
	 */
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {}

	/**
	 * Adds a crash with send_state left at its default, ToShow. It returns the new row id, or -1
	 * when there is no database or SQLiteDatabase.insert fails.
	 */
	public final long insertCrash(JSONObject jo)
	{
		if (this.database == null) {
			return -1L;
		}
		ContentValues values = new ContentValues();
		values.put("blob_string", jo.toString());
		return this.database.insert("crash_info", null, values);
	}

	// the opt flags are stored inverted: 0 means enabled
	public final boolean isOptIn()
	{
		if (this.database == null) {
			return false;
		}
		Cursor cursor = this.database.query("mobileagent_info", new String[] { "opt_out" }, null, null, null, null, null);

		cursor.moveToFirst();
		// Stays false when mobileagent_info has no row.
		boolean isOptIn = false;
		if (!cursor.isAfterLast()) {
			isOptIn = cursor.getInt(0) == 0;
		}
		cursor.close();
		return isOptIn;
	}

	/**
	 * Reads the breakdown flag the same way isOptIn reads opt_out, giving false when the database
	 * or the row is missing.
	 */
	public final boolean isBreakdownOptIn()
	{
		if (this.database == null) {
			return false;
		}
		Cursor cursor = this.database.query("mobileagent_info", new String[] { "opt_beakdown_out" }, null, null, null, null, null);

		cursor.moveToFirst();
		boolean isOptIn = false;
		if (!cursor.isAfterLast()) {
			isOptIn = cursor.getInt(0) == 0;
		}
		cursor.close();
		return isOptIn;
	}

	/**
	 * Unlike the other two readers, this one defaults to true when the database or the row is
	 * missing.
	 */
	public final boolean isUpgradeOptIn()
	{
		if (this.database == null) {
			return true;
		}
		Cursor cursor = this.database.query("mobileagent_info", new String[] { "opt_upgrade_out" }, null, null, null, null, null);

		cursor.moveToFirst();
		boolean isOptIn = true;
		if (!cursor.isAfterLast()) {
			isOptIn = cursor.getInt(0) == 0;
		}
		cursor.close();
		return isOptIn;
	}

	/**
	 * Passing true stores 0, which isOptIn reads as opted in, and passing false stores 1. The
	 * UPDATE has no WHERE clause, so it changes every row; onCreate creates exactly one.
	 */
	public final void setOptOut(boolean enable)
	{
		int value = enable ? 0 : 1;
		this.database.execSQL("UPDATE mobileagent_info SET opt_out =  " + value);
	}

	public final void setOptUpgradeOut(boolean enable)
	{
		int value = enable ? 0 : 1;
		this.database.execSQL("UPDATE mobileagent_info SET opt_upgrade_out =  " + value);
	}

	public final void setOptBreakdownOut(boolean enable)
	{
		int value = enable ? 0 : 1;
		this.database.execSQL("UPDATE mobileagent_info SET opt_beakdown_out =  " + value);
	}
	/**
	 * Empties feedback_info entirely, whatever the feedback times.
	 */
	public final void clearFeedback()
	{
		if (this.database == null) {
			return;
		}
		this.database.execSQL("DELETE FROM feedback_info");
	}
	
}
