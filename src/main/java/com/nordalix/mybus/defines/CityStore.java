package com.nordalix.mybus.defines;

import android.content.Context;
import android.database.Cursor;

import com.nordalix.mybus.utils.BusDbHelper;

/**
 * Whether the current city already has its station and line tables in the app database.
 */
public class CityStore {
	/**
	 * Both table names must be found, so a count of 1 still means missing; any database error also
	 * gives false.
	 */
	public static boolean exists(Context context, String cityName) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().rawQuery(
					"select count(*) from sqlite_master where type='table' and name in (?, ?)",
					new String[] { AppConfig.getAllStationsCacheName(), AppConfig.getAllRoutesCacheName() });
			try {
				// The table names are bound as query parameters, and the result is true only for a
				// count of exactly 2.
				return c.moveToFirst() && c.getInt(0) == 2;
			} finally {
				c.close();
			}
		} catch (Exception e) {
			return false;
		} finally {
			helper.close();
		}
	}
}
