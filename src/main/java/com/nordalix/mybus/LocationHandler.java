/*
 * Forwards each AMapLocation that LocationHelper posts to the helper's LocationStore, on the
 * thread this Handler was created on.
 */
package com.nordalix.mybus;

import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;

class LocationHandler extends Handler {

	final LocationHelper owner;
	
	LocationHandler(LocationHelper owner) {
		this.owner = owner;
	}
	
	public void handleMessage(Message msg) {
		AMapLocation aLocation = (AMapLocation) msg.obj;

		owner.locationStore.updateLocation(aLocation);			

		super.handleMessage(msg);
	}
	
}
