/*
 * Runnable that processes a station-list reply stored on StationsResultActivity and schedules the
 * next poll. For code 145 with data, it parses recData into routeDetailList and fills the shared
 * stop list and ride record once. On the first matching reply it also loads the station names and
 * ticket price. It then updates the title, the list and the broadcast route info. Afterwards it
 * refreshes the header and timeout and starts the ad and data thread while adBanner is null.
 * Unless the activity is in the background without a manual refresh, it also arms a new request.
 * Any exception closes the activity.
 */
package com.nordalix.mybus;

import android.widget.TextView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybusfj.R;

class StationsResultLoader implements Runnable {
    final StationsResultActivity activity;

    StationsResultLoader(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void run() {
        try {
            // Cancels any pending poll first; a new delayed workerStarter is posted below only
            // when polling continues.
            activity.handler.removeCallbacks(activity.workerStarter);
            // 145: station list response
            if (activity.resute == 145) {
                if (activity.recData != null && activity.recData.length != 0) {
                	activity.routeDetailList = RouteDetailList2.fromBytes(activity.recData);
                    // An empty detail list ends the screen with a toast naming the route.
                    if (activity.routeDetailList.getRouteDetails().size() <= 0) {
                        AppConfig.showToastWithSuffix(activity, "没有" + activity.routeRecord.getRouteName() + "的站点数据");
                        activity.dismissProgress();
                        activity.finish();
                        return;
                    }
                    RouteDetail2 rd = (RouteDetail2)activity.routeDetailList.getRouteDetails().elementAt(0);
                    // stopPoints is static, so the stop list and the ride record are built only
                    // while it is null; failures in recording the ride are ignored.
                    if (StationsResultActivity.stopPoints == null) {
                    	StationsResultActivity.stopPoints = RTimeActivity.parseStationList(rd);
                        try {
                            MainTabHostActivity.instance.zuocheManager.recordRide(activity.routeRecord.getRouteName(), activity.routeRecord.getStartStop(), StationsResultActivity.stopPoints, activity, true);
                        }
                        catch (Exception e) {
                        }
                    }
                    // This setup runs only while loading is true and the first detail's route name
                    // equals the start stop kept in routeRecord. Clearing loading makes later
                    // polls skip it.
                    if ((activity.loading) && (rd.getRouteName().equals(activity.routeRecord.getStartStop()))) {
                        
                        activity.loading = false;
                        activity.allStationNames = rd.getRemarkText();
                        // The remark text is split on AppConstants.SEPARATOR;
                        // StationNavigationClickListener clamps its indexes to this list's size.
                        activity.stationNames = AppConfig.splitTrimmed(activity.allStationNames, AppConstants.SEPARATOR);
                        
                        MapSearchActivity.stationList = RTimeActivity.parseStationList(rd);
                        if (activity.stationNames.size() == 0)
                        {
                            activity.dismissProgress();
                            AppConfig.showToastWithSuffix(activity, "没有" + activity.routeRecord.getRouteName() + "的站点数据");
                            activity.dismissProgress();
                            activity.finish();
                            return;
                        }
                        String price = rd.getTicketPrice().trim();
                        if (!price.equals(""))
                        {
                            activity.commentsText.setText("票价：" + price);
                            // 0 and 8 are View.VISIBLE and View.GONE, so the price line appears
                            // only when the trimmed price is non-empty.
                            activity.commentsText.setVisibility(0);
                        }
                        else
                        {
                            activity.commentsText.setText("");
                            activity.commentsText.setVisibility(8);
                        }
                    }
                    // The title becomes lineCode--direction, so line code 12 with direction North
                    // gives 12--North; the old title stays when both are empty.
                    if ((!rd.getLineCode().equals("")) || (!rd.getDirection().equals("")))
                    {
                        ((TextView) activity.findViewById(R.id.title)).setText(new StringBuilder(String.valueOf(rd.getLineCode())).append("--").append(rd.getDirection()).toString());
                    }
                    activity.refreshStationList(false);
                    activity.broadcastRouteInfo();
                }
                // Runs for every 145 reply, including one with null or empty data, which skips all
                // parsing above.
                activity.updateHeader();
                activity.updateRefreshTimeout();
                // adBanner being null gates the ad and data-thread start; exceptions from either
                // call are ignored.
                if(activity.adBanner == null)
                {
                    try {
						activity.initAd();
						activity.startDataThread();
					} catch (Exception e) {
					}
                }
                // In the background, polling continues only when manualRefresh is set; nothing
                // here clears that flag.
                if ((!activity.inBackground) || (StationsResultActivity.manualRefresh)) {
                    // The loading flag is passed on, so the request reflects whether the first
                    // full load is still pending.
                    ItemListRecord requestParams = activity.buildItemList(activity.loading);
                    activity.pendingRequestCode = 145;
                    activity.busQuery = new HttpRequest(AppConfig.cityServerUrl, activity.pendingRequestCode, requestParams, activity);
                    // The request is only built here; workerStarter starts it on a new thread
                    // after defaultTimeoutMs.
                    activity.handler.postDelayed(activity.workerStarter, AppConfig.defaultTimeoutMs);
                }
            }
            activity.dismissProgress();
        }
        catch (Exception e) {
            activity.dismissProgress();
            activity.finish();
        }
    }
}
