package com.nordalix.mybus.mapsearch;

import com.nordalix.mybus.defines.BookInfo;
import com.nordalix.mybus.defines.LineDetail2;
import com.nordalix.mybus.defines.TransitEnvelope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The map and search screens' shared state: what was searched, where, the results, and the points
 * chosen as start, end or reference. Coordinates are kept as decimal-degree strings.
 */
public class SearchState {

	// the nearby / place search
	public static String lat = "";
	/**
	 * Every field is static, so it is shared by all screens of the process and back to these
	 * defaults after a restart. Strings start empty, not null.
	 */
	public static String lng = "";
	public static String keyword = "";
	public static String searchType = "";
	public static String lastKeyword = "";
	public static String lastSearchType = "";
	public static String address = "";
	public static String addressName = "";
	public static String centerLat = "";
	public static String centerLng = "";
	public static String nearbyPath = "";
	public static List<HashMap<String, Object>> nearbyList = new ArrayList<HashMap<String, Object>>();
	/** Places shown on the map with their category icons. */
	public static List<HashMap<String, Object>> poiList = new ArrayList<HashMap<String, Object>>();
	public static List<HashMap<String, Object>> poiMaps = new ArrayList<HashMap<String, Object>>();
	/**
	 * The nearby list's rows by position, with String values keyed name, address, distance, x
	 * (longitude), y (latitude), tel, poi_typename and item_index.
	 */
	public static List<HashMap<String, Object>> resultList = new ArrayList<HashMap<String, Object>>();
	public static int resultMode = 0;
	/** 1: a start point is being chosen; 2: an end point. */
	public static int searchSide = 1;

	// the chosen place
	public static LineDetail2 selectedMerchant;
	/**
	 * selectedMerchant, cachedPoi, pointExtras and currentRecord stay null until set.
	 */
	public static LineDetail2 cachedPoi;
	public static String selectedName = "";
	public static String selectedAddress = "";
	public static String selectedLat = "";
	public static String selectedLng = "";
	public static String poiName = "";
	public static String poiX = "";
	public static String poiY = "";

	// a tapped or long-pressed point of the map
	public static String pointName = "";
	public static String pointAddress = "";
	public static String pointLat = "";
	public static String pointLng = "";
	public static HashMap<String, Object> pointExtras;
	public static String pickStartName = "";
	public static String pickStartLat = "";
	public static String pickStartLng = "";
	public static String pickEndName = "";
	public static String pickEndLat = "";
	public static String pickEndLng = "";

	// start and end of a transfer search
	public static String startName = "";
	public static String startLat = "";
	public static String startLng = "";
	public static String endName = "";
	public static String endLat = "";
	public static String endLng = "";
	public static String fromName = "";
	public static String fromLat = "";
	public static String fromLng = "";
	public static String fromX = "";
	public static String fromY = "";
	public static String toName = "";
	public static String toLat = "";
	public static String toLng = "";
	public static String toX = "";
	public static String toY = "";
	public static String comeName = "";
	public static String comeLat = "";
	public static String comeLng = "";
	public static String goName = "";
	public static String goLat = "";
	public static String goLng = "";
	public static String routeStartName = "";
	public static String routeStartLat = "";
	public static String routeStartLng = "";
	public static String routeEndName = "";
	public static String routeEndLat = "";
	public static String routeEndLng = "";
	public static String cachedName = "";
	public static String cachedAddress = "";
	public static String cachedLat = "";
	public static String cachedLng = "";

	// the last transfer result shown on the map, and the query that gave it
	public static TransitEnvelope envelope = new TransitEnvelope();
	public static BookInfo currentRecord;
	public static String currentName = "";
	public static String currentEnd = "";
	public static String currentStart = "";
	public static String currentCode = "";
	public static String currentCity = "";
	public static String currentRemark = "";
	public static String lineName = "";
	public static String lineEnd = "";

	/** The selected city's map data (SelectCityActivity). */
	public static Object cityMapData;
}
