package com.nordalix.mybus.defines;

import com.nordalix.mybus.mapsearch.MapSearchActivity;

import java.util.Vector;

/**
 * Hands the stations of the shown line to the screens opened from it (LockBusNumberActivity
 * reads MapSearchActivity.stationList).
 */
public class StationListHolder {
	public void setStations(Vector<StopPoint> stations) {
		MapSearchActivity.stationList = stations;
	}
}
