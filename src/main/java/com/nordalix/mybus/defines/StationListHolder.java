package com.nordalix.mybus.defines;

import java.util.Vector;

/**
 * Holds the stations of the shown line (names and order, no coordinates) for the screens opened
 * from it; MapSearchActivity.stationList keeps the stations' coordinates.
 */
public class StationListHolder {
	public static Vector<StopPoint> stations;

	/**
	 * This is an instance method, but it sets the static field, so every holder shares one list.
	 */
	public void setStations(Vector<StopPoint> stations) {
		StationListHolder.stations = stations;
	}
}
