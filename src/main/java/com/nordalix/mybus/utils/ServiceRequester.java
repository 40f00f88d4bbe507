package com.nordalix.mybus.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage statistics: counts how often each feature and each news or POI entry was opened.
 */
public class ServiceRequester {
	private static final String PREFS = "mybus_statistics";

	/** Counts one use of the feature with this label. */
	public void submitQuery(Context context, String label) {
		count(context, "feature:" + label);
	}

	/** Counts one click on the entry (id) of the given type and kind. */
	public void sendBusQuery(Context context, int id, int type, int kind) {
		// Type 2, kind 1, id 57 is counted under "item:2:1:57".
		count(context, "item:" + type + ":" + kind + ":" + id);
	}

	public static int getCount(Context context, String key) {
		// A key never counted reads as 0.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
	}

	private static void count(Context context, String key) {
		SharedPreferences p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		// commit() writes synchronously, so the new count is stored when this returns.
		p.edit().putInt(key, p.getInt(key, 0) + 1).commit();
	}
}
