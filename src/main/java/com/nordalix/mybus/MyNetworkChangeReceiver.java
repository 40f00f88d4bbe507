/*
 * On each broadcast it receives, compares the station and route data versions looked up for the
 * current city with the versions stored on the device. When either differs and HttpRequest reports
 * network type 1, it broadcasts the action that begins a background station sync.
 */
package com.nordalix.mybus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.net.HttpRequest;

public class MyNetworkChangeReceiver extends BroadcastReceiver {    
    
        @Override    
        public void onReceive(final Context context, Intent intent) {            
        	

        	try {
	    		if (AppConfig.cityCode!= null) {
	    			String csvVer = AppConfig.lookupRecordValue(context, AppConfig.cityCode, AppConfig.csvTable, AppConfig.csvField);
	    			String crvVer = AppConfig.lookupRecordValue(context, AppConfig.cityCode, AppConfig.crvTable, AppConfig.crvField);
	    			
	    			String oldStationVer = AppConfig.getStationDataVersion(context);
	    			String oldRouteVer = AppConfig.getRouteDataVersion(context);
	    			
	    			// 后台开始数据更新
		    		if (!oldStationVer.equals("") && !oldRouteVer.equals("")) {
		    			// Both stored versions must be non-empty first, so a device with no stored
		    			// data never triggers a sync here; any exception thrown in this block is
		    			// swallowed by the outer catch.
		    			if (!csvVer.equals(oldStationVer) || !crvVer.equals(oldRouteVer)) {
		    				if (HttpRequest.getNetworkType() == 1) {
		    					context.sendBroadcast(new Intent(AppConfig.beginSyncStationsAction));
		    				}
		    			}
		    		}
		    		
	    		}
        	} catch (Exception ex) {
        	}
        }       
}
