package com.nordalix.mybus;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.ItemListRecord;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.net.HttpRequest;
import com.nordalix.mybus.mapsearch.MapSearchActivity;

/**
 * Processes a station-list response and, unless paused, schedules the next poll of the same
 * request.
 */
class StationsResultLoader implements Runnable {
    final StationsResultActivity activity;

    StationsResultLoader(StationsResultActivity stationsResultActivity) {
        activity = stationsResultActivity;
    }

    public void run() {
        try {
            // The pending timeout is cancelled first so it cannot fire while this response is
            // handled.
            activity.cancelTimeout();
            // 145: station list response
            if (activity.responseType == 145) {
                if (activity.responseData != null && activity.responseData.length != 0) {
                	activity.routeDetailList = RouteDetailList2.fromBytes(activity.responseData);
                    // An empty route list ends the screen with a toast; nothing else is drawn.
                    if (activity.routeDetailList.getRouteDetails().size() <= 0) {
                        AppConfig.showToastWithSuffix(activity, "没有" + activity.queryParam.getLineName() + "的站点数据");
                        activity.dismissProgress();
                        activity.finish();
                        return;
                    }
                    RouteDetail2 rd = (RouteDetail2)activity.routeDetailList.getRouteDetails().elementAt(0);
                    // The station cache is filled only once; a failed history save is ignored so
                    // display still proceeds.
                    if (StationsResultActivity.cachedStations == null) {
                    	StationsResultActivity.cachedStations = RTimeActivity.parseStationList(rd);
                        try {
                            MainTabHostActivity.instance.historyManager.save(activity.queryParam.getLineName(), activity.queryParam.getStationOrder(), StationsResultActivity.cachedStations, activity, true);
                        }
                        catch (Exception e) {
                        }
                    }
                    // Name, price and station list are set only on the first response whose route
                    // name matches the requested order.
                    if ((activity.firstLoad) && (rd.getRouteName().equals(activity.queryParam.getStationOrder()))) {
                        
                        activity.firstLoad = false;
                        activity.stationsText = rd.getRemarkText();
                        activity.stationNames = AppConfig.splitTrimmed(activity.stationsText, AppConstants.SEPARATOR);
                        
                        MapSearchActivity.stationList = RTimeActivity.parseStationList(rd);
                        // No names after splitting the remark text means no usable stations, so
                        // the screen closes.
                        if (activity.stationNames.size() == 0)
                        {
                            activity.dismissProgress();
                            AppConfig.showToastWithSuffix(activity, "没有" + activity.queryParam.getLineName() + "的站点数据");
                            activity.dismissProgress();
                            activity.finish();
                            return;
                        }
                        String price = rd.getTicketPrice().trim();
                        if (!price.equals(""))
                        {
                            activity.priceView.setText("票价：" + price);
                            // 0 is View.VISIBLE and 8 is View.GONE; the price row is hidden when
                            // the price is blank.
                            activity.priceView.setVisibility(0);
                        }
                        else
                        {
                            activity.priceView.setText("");
                            activity.priceView.setVisibility(8);
                        }
                    }
                    // The title is rebuilt when either part exists, for example "12--North".
                    if ((!rd.getLineCode().equals("")) || (!rd.getDirection().equals("")))
                    {
                        activity.lineTitle = new StringBuilder(String.valueOf(rd.getLineCode())).append("--").append(rd.getDirection()).toString();
                    }
                    StationsResultActivity.refreshStationList(activity, false);
                    activity.showStations();
                }
                activity.updateTitle();
                activity.refreshViews();
                if(!activity.loaded)
                	activity.loaded = true;
                // The ad is set up once; its failures are swallowed so the list still works.
                if(activity.adBanner == null)
                {
                    try {
						activity.initAd();
						activity.loadAd(activity.getGeneralParams());
					} catch (Exception e) {
					}
                }
                // Polling continues while visible, or when the user forced a refresh.
                if ((!activity.paused) || (StationsResultActivity.manualRefresh)) {
                    ItemListRecord requestParams = activity.buildRequest(activity.firstLoad);
                    activity.requestType = 145;
                    // The next request reuses type 145, so every later response re-enters this
                    // branch.
                    activity.request = new HttpRequest(AppConfig.userRealName, activity.requestType, requestParams, activity);
                    // The request is not sent now but after the default timeout, via the
                    // startRequest runnable.
                    activity.handler.postDelayed(activity.startRequest, AppConfig.defaultTimeoutMs);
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
