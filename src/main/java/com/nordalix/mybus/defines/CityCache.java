package com.nordalix.mybus.defines;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.nordalix.mybus.utils.BusDbHelper;

/**
 * Creates the current city's station and line tables (seeded with the default data, version
 * "0.0", so that the next version check fetches the city's data).
 */
public class CityCache {
	/**
	 * A failure while resetting the tables is only logged, and the caches below are cleared either
	 * way.
	 */
	public static void create(Context context, String cityName) {
		BusDbHelper helper = new BusDbHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			helper.resetStationTable(db);
			helper.resetRouteTable(db);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			helper.close();
		}
		// The caches are cleared so the next lookup rereads the reset tables instead of the
		// previous city's lists.
		AppConfig.stationCache = null;
		AppConfig.stationAdapterCache = null;
		AppConfig.lineCache = null;
		AppConfig.routeNamesCache = null;
		AppConfig.allRoutesAdapter = null;
	}
}
