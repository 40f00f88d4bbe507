/*
 * Applies a route-bus response to its activity: it dismisses and clears any progress dialog, then
 * acts only when resultCode is 150. Null or empty data toasts that no details could be read.
 * Otherwise the data is decoded into routeData and showRoutes("") is called. Any exception
 * finishes the activity.
 */
package com.nordalix.mybus;

import android.widget.Toast;

import com.nordalix.mybus.defines.StationRecordList;

class RouteBusLoadTask implements Runnable {
	final RouteBusManageActivity activity;

	RouteBusLoadTask(RouteBusManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// 等待返回信息，并显示
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (activity.resultCode == 150) {
				if (activity.responseData == null || activity.responseData.length == 0) {
					Toast.makeText(activity, "读取不到线路详细信息", 8000).show();
				}
				else {
					activity.routeData = StationRecordList.fromBytes(activity.responseData);
					activity.showRoutes("");
				}
			}
		}
		catch (Exception e) {
			activity.finish();
		}
	}
}
