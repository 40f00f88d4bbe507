package com.nordalix.mybus.defines;

import com.amap.api.maps.model.LatLng;

/**
 * Callbacks of the map screen: a point chosen, the camera kept, a waiting stop set.
 */
public interface MapEventListener {
	void onPointSelected(LatLng point);
	/** Keeps the camera (zoom and centre) for the next time the map opens. */
	void saveMapState();
	/** Makes the stop the waiting stop of the line shown live. */
	void setWaitingStation(String stationName);
}
