package com.nordalix.mybus.defines;

/**
 * Separators of the server's joined texts and the request codes of the screens' results.
 */
public class AppConstants {
	/** Joins the station names (and coordinates) of a line in the server's texts. */
	public static final String SEPARATOR = "|";
	/** Joins the fields of a station entry. */
	public static final String FIELD_SEPARATOR = "#";

	/** StationParamActivity's results (+0..+2). */
	public static final int VALUE_10 = 10;
	/** HcParamActivity's results (+0..+4). */
	public static final int VALUE_20 = 20;
	/** The map's station list. */
	public static final int VALUE_30 = 30;
	/** SettingActivity's results: ringtone (+0), and +1, +2. */
	public static final int VALUE_70 = 70;
	/**
	 * Same code as VALUE_70: the ringtone pick is SettingActivity's +0 result.
	 */
	public static final int ringtoneRequestCode = VALUE_70;
	/** MapSearchActivity's results (+1..+3). */
	public static final int REQUEST_CODE_BASE = 100;
	/** Start (+0) and end (+1) point search of the transfer query. */
	public static final int POI_SEARCH_REQUEST = 40;
	/** Point picked on the map for the transfer query (+5 start, +6 end). */
	public static final int MAP_SEARCH_REQUEST = 40;
	/**
	 * The point searches use 40 to 46 (start and end search at +0 and +1, map picks at +5 and +6),
	 * so 50 stays clear of them.
	 */
	public static final int MAP_COLLECTION_REQUEST = 50;
}
