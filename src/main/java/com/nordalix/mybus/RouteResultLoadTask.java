/*
 * Applies a finished query response to RouteResultActivity, touching its views. Codes 25, 30 and
 * 158 carry line details: they set the title and first-bus value, fill displayRoutes and append
 * them to realtimeRoutes. They then either request ads or reveal the alert and function controls.
 * Code 145 carries route details, which are converted to coordinates; the first load builds the
 * layout and ads are requested. Any exception finishes the activity.
 */
package com.nordalix.mybus;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineDetail;
import com.nordalix.mybus.defines.LineDetailList;
import com.nordalix.mybus.defines.RouteDetailList2;

import java.util.Vector;

class RouteResultLoadTask implements Runnable {
	final RouteResultActivity activity;

	RouteResultLoadTask(RouteResultActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		try {
			if ((activity.responseCode == 25)
					|| (activity.responseCode == 30)
					|| (activity.responseCode == 158)) {
				activity.dismissProgress();
				// Empty line data toasts emptyMessage for 5000 and closes the screen before
				// anything is parsed.
				if (activity.responseData == null || activity.responseData.length == 0) {
					AppConfig.showToast(activity, activity.emptyMessage, 5000);
					activity.finish();
					return;
				}
				LineDetailList routes = LineDetailList.fromBytes(activity.responseData);
				Vector<LineDetail> routesData = routes.getItems();
				if (!activity.keepFirstBus) {
					for (int i = 0; i < routesData.size(); i++) {
						routesData.get(i).setFirstBus(activity.queryParam.getFirstBus());
					}
				}
				if (routesData.size() > 0) {
					LineDetail first = routesData.get(0);
					activity.title = first.getDirection();
					activity.queryParam.setFirstBus(first.getFirstBus());
				}
				TextView tv = (TextView) activity.findViewById(R.id.title);
				// The title view is updated only for a non-null, non-empty title; otherwise it
				// keeps its current text.
				if (!((activity.title == null) || (activity.title.equals(""))))
					tv.setText(activity.title);
				AppConfig.convertRouteToStations(routesData, activity.displayRoutes);
				activity.realtimeRoutes.addAll(activity.displayRoutes);
				// A getPosition result of 0 or less is treated like empty data: toast emptyMessage
				// and finish.
				if (activity.getPosition() > 0) {
					// Ads are requested only with an empty first-bus value, a code other than 158,
					// and adView still null. Errors in ad setup are swallowed so they cannot
					// finish the screen.
					if ((activity.queryParam.getFirstBus().equals(""))
							&& (activity.responseCode != 158)) {
						if (activity.adView == null) {
							try {
								activity.startAdLoading();
								activity.requestAds(activity.buildRouteQuery());
							}
							catch (Exception e) {
							}
						}
					}
					else {
						// Otherwise the alert settings, divider and function buttons become
						// visible and playing is turned off.
						activity.alertSettingLayout.setVisibility(LinearLayout.VISIBLE);
						activity.dividerLine.setVisibility(LinearLayout.VISIBLE);
						activity.funButtonLayout.setVisibility(LinearLayout.VISIBLE);
						activity.setPlaying(false);
					}
				}
				else {
					AppConfig.showToast(activity, activity.emptyMessage, 5000);
					activity.finish();
				}
			}
			else if (activity.responseCode == 145) {
				// Empty 145 data skips parsing, yet setPlaying(true) still runs below.
				if (activity.responseData != null && activity.responseData.length != 0) {
					activity.routeDetails = RouteDetailList2.fromBytes(activity.responseData);
					AppConfig.convertRouteCoordinates(activity, activity.routeDetails);
					activity.getPosition();
					// first detail load builds the layout once
					if (!activity.initialized) {
						// The flag is set before initLayout so later 145 responses skip layout
						// building.
						activity.initialized = true;
						activity.initLayout();
						activity.getPosition();
					}
					if (activity.adView == null) {
						try {
							activity.startAdLoading();
							activity.requestAds(activity.buildRouteQuery());
						}
						catch (Exception e) {
						}
					}
				}
				activity.setPlaying(true);
			}
		}
		catch (Exception e) {
			activity.finish();
		}
	}
}
