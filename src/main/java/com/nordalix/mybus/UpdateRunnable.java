/*
 * Applies a finished server response to the real-time activity and, since it touches views and
 * shows Toasts, must run on the main thread. For response types 44, 145 and 152 it counts
 * failures, parses station names or a route detail into static RTimeActivity state, may rebuild
 * the line query and re-request, then refreshes the title, station list and adapter. For type 26
 * it loads station coordinates and opens the nearby view. Data flows through the activity's fields
 * (responseType, responseData, requestFailed, refreshFlag, lastText) and through statics shared
 * with the row listeners, which read the query's remark as a 1-based station index. Any exception
 * finishes the activity with result true.
 */
package com.nordalix.mybus;

import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.AppConstants;
import com.nordalix.mybus.defines.Label;
import com.nordalix.mybus.defines.RouteDetail2;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.StopPoint2;
import com.nordalix.mybus.defines.StopPointList;
import com.nordalix.mybus.mapsearch.MapSearchActivity;
import com.nordalix.mybusfj.R;

class UpdateRunnable implements Runnable {
    final RTimeActivity activity;

    UpdateRunnable(RTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Set when stationNames is rebuilt in this pass; it later gates setupStations and ride
            // recording.
            boolean handled = false;
            this.activity.dismissDialog();
            this.activity.checkRefreshTitle();
            if (this.activity.responseType == 44 || this.activity.responseType == 145 || this.activity.responseType == 152) {
                // The failure counter grows only in "zhanpai" page mode, while any request that
                // did not fail resets it.
                if (this.activity.requestFailed) {
                    if (RTimeActivity.pageMode.equals("zhanpai")) {
                        RTimeActivity rTimeActivity = this.activity;
                        rTimeActivity.errorCount = rTimeActivity.errorCount + 1;
                    }
                } else {
                    this.activity.errorCount = 0;
                }
                if (this.activity.responseData == null || this.activity.responseData.length == 0) {
                    // A failed request is retried until it has failed three times in a row
                    if (!this.activity.requestFailed || this.activity.errorCount >= 3) {
                        // On giving up, the message names the locked bus number if one is set,
                        // otherwise the route name, and the activity finishes.
                        this.activity.errorCount = 0;
                        if (RTimeActivity.lockedBusNumber.equals("")) {
                            Toast.makeText(this.activity, "没有" + RTimeActivity.busLineQuery.getRouteName() + "的站点数据", 0).show();
                        } else {
                            Toast.makeText(this.activity, "没有" + RTimeActivity.lockedBusNumber + "的实时数据", 0).show();
                        }
                        this.activity.finishWithResult(true);
                    } else {
                        this.activity.handleResult(true);
                    }
                } else {
                    this.activity.rotateRefresh();
                    if (this.activity.responseType == 44) {
                        this.activity.refreshFlag = false;
                        // A type-44 reply is a single text of station names, split on
                        // AppConstants.SEPARATOR; refreshFlag is cleared first.
                        RTimeActivity.allStationsText = Label.fromBytes(this.activity.responseData).getText();
                        this.activity.stationNames = AppConfig.splitTrimmed(RTimeActivity.allStationsText, AppConstants.SEPARATOR);
                        handled = true;
                    } else {
                        RouteDetailList2 detailList = RouteDetailList2.fromBytes(this.activity.responseData);
                        boolean loaded;
                        if (detailList.getRouteDetails().size() > 0) {
                            // Only the first route detail is used, and its stop items are sorted
                            // by order before anything reads them.
                            RTimeActivity.routeInfo = (RouteDetail2) detailList.getRouteDetails().elementAt(0);
                            AppConfig.sortStationsByOrder(RTimeActivity.routeInfo.getRouteInfo().getItems());
                            // A non-empty line code replaces the shared station text and rebuilds
                            // the map's station list.
                            if (!RTimeActivity.routeInfo.getLineCode().equals("")) {
                                RTimeActivity.allStationsText = RTimeActivity.routeInfo.getLineCode();
                                MapSearchActivity.stationList = RTimeActivity.parseStationList(RTimeActivity.routeInfo);
                            }
                            // With refreshFlag set, station names are rebuilt from the station
                            // text and an empty text counts as a failed load; without it the
                            // previous stationNames are kept.
                            if (this.activity.refreshFlag) {
                                if (RTimeActivity.allStationsText != null && !RTimeActivity.allStationsText.equals("")) {
                                    this.activity.stationNames = AppConfig.splitTrimmed(RTimeActivity.allStationsText, AppConstants.SEPARATOR);
                                    handled = true;
                                    loaded = true;
                                } else {
                                    loaded = false;
                                }
                            } else {
                                loaded = true;
                            }
                        } else {
                            loaded = false;
                        }
                        if (loaded) {
                            int index;
                            // Rebuilds the line query: name from the trimmed route code, start
                            // from the route name, end from lastText when that station is found.
                            if (this.activity.refreshFlag && this.activity.responseType == 152) {
                                RTimeActivity.busLineQuery = new RouteRecord();
                                RTimeActivity.busLineQuery.setRouteName(RTimeActivity.routeInfo.getRouteCode().trim());
                                RTimeActivity.busLineQuery.setStartStop(RTimeActivity.routeInfo.getRouteName());
                                if (!this.activity.lastText.equalsIgnoreCase("")) {
                                    index = this.activity.indexOfStation(this.activity.lastText, this.activity.stationNames);
                                } else {
                                    index = -1;
                                }
                                // The remark stores a 1-based position. With 12 stations and
                                // lastText at index 4 it becomes "5"; if lastText is not found,
                                // the end stop is the last name and the remark is "12".
                                if (index != -1) {
                                    RTimeActivity.busLineQuery.setEndStop(this.activity.lastText);
                                    RTimeActivity.busLineQuery.setRemark(String.valueOf(index + 1));
                                } else {
                                    RTimeActivity.busLineQuery.setEndStop(this.activity.stationNames.elementAt(this.activity.stationNames.size() - 1).trim());
                                    RTimeActivity.busLineQuery.setRemark(String.valueOf(this.activity.stationNames.size()));
                                }
                            }
                            if (this.activity.refreshFlag && !RTimeActivity.routeInfo.getLineCode().equals("")) {
                                MapSearchActivity.cachedQueryParam = MapSearchActivity.createReverseQuery(RTimeActivity.busLineQuery);
                            }
                            this.activity.refreshFlag = false;
                            // This can only be true when the rebuild above did not run, since that
                            // block already set the start stop to the route name. The new start is
                            // stored, lastText keeps the old end stop so the next pass can locate
                            // it, and a fresh request is posted.
                            if (this.activity.responseType == 152 && !RTimeActivity.routeInfo.getRouteName().equals(RTimeActivity.busLineQuery.getStartStop())) {
                                this.activity.refreshFlag = true;
                                this.activity.lastText = RTimeActivity.busLineQuery.getEndStop();
                                RTimeActivity.busLineQuery.setStartStop(RTimeActivity.routeInfo.getRouteName());
                                this.activity.requestBusNumberQuery();
                                this.activity.handler.post(this.activity.refreshRunnable);
                                return;
                            }
                        } else {
                            // refreshFlag selects the message: no stations for this direction, or
                            // a generic read failure.
                            if (this.activity.refreshFlag) {
                                Toast.makeText(this.activity, "没有该线路方向站点数据", 0).show();
                            } else {
                                Toast.makeText(this.activity, "读取数据失败", 0).show();
                            }
                            this.activity.finishWithResult(true);
                            return;
                        }
                    }
                    ((TextView) this.activity.findViewById(R.id.rtime_router)).setText("线路：" + RTimeActivity.busLineQuery.getRouteName());
                    RTimeActivity.nearestBusTips = this.activity.getResources().getString(R.string.noinfo);
                    String str = RTimeActivity.busLineQuery.getEndStop();
                    if (handled) {
                        try {
                            // A result of -1 shows an alert (favourites-specific when opened from
                            // the collection) and stops. A result of 0 warns that this direction
                            // misses the end stop but continues.
                            int t = this.activity.setupStations(this.activity.stationNames);
                            if (t == -1) {
                                if (this.activity.fromCollection) {
                                    this.activity.showAlertDialog(this.activity.getResources().getString(R.string.linefav_invalidation), false, true);
                                } else {
                                    this.activity.showAlertDialog("可能是由于站点或线路变更，导致查询无效", false, true);
                                }
                                return;
                            }
                            if (t == 0) {
                                String toS = this.activity.stationNames.elementAt(this.activity.stationNames.size() - 1);
                                // The destination drops everything up to the first dot, so
                                // "12.Foo" gives "Foo"; a name without a dot is kept whole because
                                // indexOf returns -1.
                                this.activity.showAlertDialog(new StringBuilder("开往").append(toS.substring(toS.indexOf(".") + 1)).append("方向的").append(RTimeActivity.busLineQuery.getRouteName()).append("不经过").append(str).toString(), true, false);
                            }
                        } catch (Exception e) {
                            // An exception during setup shows the same warning with different
                            // flags and skips the remaining updates.
                            String toS2 = this.activity.stationNames.elementAt(this.activity.stationNames.size() - 1);
                            this.activity.showAlertDialog(new StringBuilder("开往").append(toS2.substring(toS2.indexOf(".") + 1)).append("方向的").append(RTimeActivity.busLineQuery.getRouteName()).append("不经过").append(str).toString(), true, true);
                            return;
                        }
                        try {
                            // Ride-recording errors are swallowed so they cannot stop the list
                            // refresh.
                            MainTabHostActivity.instance.zuocheManager.recordRide(RTimeActivity.busLineQuery.getRouteName(), RTimeActivity.busLineQuery.getStartStop(), MapSearchActivity.stationList, this.activity, true);
                        } catch (Exception e2) {
                        }
                    }
                    // A locked bus number that did not come from a result is replaced with the
                    // district of the first stop item.
                    if (!RTimeActivity.lockedBusNumber.equals("") && !this.activity.lockFromResult) {
                        RTimeActivity.lockedBusNumber = ((StopPoint2) RTimeActivity.routeInfo.getRouteInfo().getItems().elementAt(0)).getDistrict();
                    }
                    this.activity.updateRealtimeInfo(RTimeActivity.routeInfo);
                    // stationItems is replaced before notifyDataSetChanged so the list redraws
                    // from the new items.
                    this.activity.stationItems = this.activity.buildStationItems(this.activity.stationNames, RTimeActivity.routeInfo);
                    this.activity.stationAdapter.notifyDataSetChanged();
                    this.activity.handleResult(true);
                    this.activity.broadcastRoute();
                }
            } else if (this.activity.responseType == 26 && !this.activity.mapOpenPending) {
                // Empty data resets the cached query to a blank RouteRecord and shows a toast;
                // otherwise the parsed points replace stationList and the nearby view opens at
                // pendingStationIndex.
                if (this.activity.responseData == null || this.activity.responseData.length == 0) {
                    MapSearchActivity.cachedQueryParam = new RouteRecord();
                    Toast.makeText(this.activity, "没有读取到站点经纬度信息", 8000).show();
                } else {
                    MapSearchActivity.stationList = StopPointList.fromBytes(this.activity.responseData).getPoints();
                    this.activity.openNearby(this.activity.pendingStationIndex);
                }
                // The loading dialog is dismissed and cleared after either outcome.
                if (this.activity.loadingDialog != null) {
                    this.activity.loadingDialog.dismiss();
                    this.activity.loadingDialog = null;
                }
            }
        } catch (Exception e3) {
            this.activity.finishWithResult(true);
        }
    }
}
