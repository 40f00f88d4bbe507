/*
 * Handles a finished station request for RouteParamActivity after closing the progress dialog. It
 * acts only on responseCode 145 with non-empty data, decoding it into RouteDetail2 records. It
 * splits the first record's remark into station names. In select mode the names are listed;
 * otherwise the screen closes when none were found. Any exception, including a failed decode,
 * finishes the activity.
 */
package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;

class RouteParamLoadTask implements Runnable {
	final RouteParamActivity activity;
	
	RouteParamLoadTask( RouteParamActivity activity ){
		this.activity = activity;
	}
	
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        try {
            activity.dismissProgress();
            // Other response codes, or null or empty data, leave the screen open with only the
            // progress dialog dismissed.
            if (activity.responseCode == 145) {
                if (activity.responseData != null && activity.responseData.length != 0) {
                    RouteDetailList2 routeList = RouteDetailList2.fromBytes(activity.responseData);
                    if (routeList.getRouteDetails().size() > 0) {
                        String remark = ((RouteDetail2) routeList.getRouteDetails().elementAt(0)).getRemarkText();
                        // Station names come solely from the first detail's remark, cut with
                        // splitTrimmed on AppConstants.SEPARATOR.
                        activity.stationNames = AppConfig.splitTrimmed(remark, AppConstants.SEPARATOR);
                        if (activity.selectMode) {
                            activity.showStationList();
                        }
                        else {
                            // Outside select mode, a non-empty name list leaves the screen
                            // unchanged; an empty one toasts and closes it.
                            if (activity.stationNames.size() == 0) {
                                activity.dismissProgress();
                                AppConfig.showToastWithSuffix(activity,"没有该线路的站点数据");
                                activity.dismissProgress();
                                activity.finish();
                            }
                        }
                    }
                    else {
                        // Zero route details is treated like an empty station list: toast, then
                        // close.
                        AppConfig.showToastWithSuffix(activity,"没有该线路的站点数据");
                        activity.finish();
                    }
                }
            }
        }
        catch (Exception e) {
            activity.finish();
        }
    }

}
