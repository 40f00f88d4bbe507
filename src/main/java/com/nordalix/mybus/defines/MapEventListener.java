package com.nordalix.mybus.defines;

import com.amap.api.maps.model.LatLng;

/**
 * Callbacks for a map point being chosen, the map being cleared, and an address lookup result.
 */
public interface MapEventListener {
	void onPointSelected(LatLng point);
	void onMapCleared();
	void onAddressResolved(String address);
}
