/*
 * Runs on the result activity once a query response is stored in its resultType and resultData
 * fields. Type 146 is a route search, and its envelope kind decides the outcome. Kind 1 shows
 * direct routes and starts real-time refresh. Kind 2 copies line details into SearchState and
 * hands off to BusProposalResulteActivity. Kind 3 shows station results. Type 145 is a periodic
 * real-time update that replaces planFilter and restarts refresh. Shared SearchState fields are
 * written here and read by the station click listeners and by later screens.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.LineData;
import com.nordalix.mybus.defines.RouteDetailList2;
import com.nordalix.mybus.defines.TransitEnvelope;
import com.nordalix.mybus.mapsearch.SearchState;

class HcResultResponseHandler implements Runnable {

    final HcResultActivity activity;

    HcResultResponseHandler(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // A response that arrives after the activity is destroyed is dropped without touching
            // any views.
            if (this.activity.destroyed) return;
            if (this.activity.resultType == 146) {
                if (this.activity.resultData != null && this.activity.resultData.length != 0) {
                    TransitEnvelope transitEnvelope = TransitEnvelope.deserialize(activity.resultData);
                    // For map-launched searches, kinds 1 to 3 are stored here. Kinds 1 and 3 store
                    // the same values again below, so this only changes the kind 2 path, where
                    // SearchState.envelope is then this envelope.
                    if (activity.fromMap) {
                        if (transitEnvelope.getKind() == 1 || transitEnvelope.getKind() == 2 || transitEnvelope.getKind() == 3) {
                            SearchState.envelope = transitEnvelope;
                            SearchState.currentRecord = activity.searchParam;
                        }
                    }
                    if (transitEnvelope.getKind() == 1) {
                        SearchState.envelope = transitEnvelope;
                        SearchState.currentRecord = activity.searchParam;
                        // Setting autoRefresh first makes the row listeners read routeDisplayList
                        // by position.
                        activity.autoRefresh = true;
                        activity.routeOrder = transitEnvelope.getBusInfo().getItems();
                        activity.handleResultValue(activity.routeOrder);
                        // The same list fills routeOrder and is appended to realtimeRoutes, after
                        // handleResultValue has processed it.
                        activity.realtimeRoutes.addAll(activity.routeOrder);
                        AppConfig.convertRouteCoordinates(activity, activity.planFilter);
                        // Only a non-zero real-time count returns here. With a count of 0, kind 1
                        // leaves the if chain and reaches the failure toast below, which finishes
                        // the activity.
                        if (activity.getRealtimeCount() > 0) {
                            try {
                                ((TextView) activity.findViewById(R.id.title)).setText(activity.getResources().getString(com.nordalix.mybusfj.R.string.zhida_rt_info));
                                activity.realtimeLayout.setVisibility(View.VISIBLE);
                                activity.realtimeTip.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                // Ignore exception
                            }
                            // False is passed here, while the 145 update path passes true.
                            activity.startRefresh(false);
                            ((LinearLayout) activity.findViewById(com.nordalix.mybusfj.R.id.direct_ll)).setVisibility(View.VISIBLE);
                            activity.fromTextView.setText(activity.searchParam.getTitle());
                            activity.toTextView.setText(activity.searchParam.getIsbn());
                            ((TextView) activity.findViewById(com.nordalix.mybusfj.R.id.direct_tv)).setText("\u76f4\u8fbe\u8f66\u8f86\u6b64\u65f6\u8ddd ");
                            TextView directStationTv = (TextView) activity.findViewById(com.nordalix.mybusfj.R.id.direct_station_tv);
                            directStationTv.setText(activity.searchParam.getTitle());
                            // The listener gets this handler and reaches the activity and its
                            // searchParam through it.
                            directStationTv.setOnClickListener(new DirectStationClickListener(this));
                            activity.dismissLoading();
                            return;
                        }
                    } else if (transitEnvelope.getKind() == 2) {
                        activity.autoRefresh = false;
                        LineData lineData = transitEnvelope.getRouteInfo();
                        // Versions -1 and 0 both show a toast and close the screen without opening
                        // anything else.
                        if (lineData.getVersion() == -1) {
                            Toast.makeText(activity, "", 0).show();
                            activity.finish();
                            return;
                        } else if (lineData.getVersion() == 0) {
                            Toast.makeText(activity, "", 0).show();
                            activity.finish();
                            return;
                        } else {
                            // SearchState.envelope is changed in place. When fromMap was set it is
                            // the envelope stored above; otherwise it is whatever SearchState
                            // already held.
                            SearchState.envelope.setRouteInfo(lineData);
                            SearchState.lineName = lineData.getName();
                            // The LineData getters are stored in SearchState fields under the
                            // names shown, and the station click listeners later read
                            // startLat/startLng and endLat/endLng for map search.
                            SearchState.startLat = lineData.getCode();
                            SearchState.startLng = lineData.getStartStop();
                            SearchState.lineEnd = lineData.getEndStop();
                            SearchState.endLat = lineData.getRemark();
                            SearchState.endLng = lineData.getCity();
                            // Each current* field mirrors a line field just set, so both sets of
                            // fields agree on the new line.
                            SearchState.currentName = SearchState.lineName;
                            SearchState.currentCode = SearchState.startLat;
                            SearchState.currentStart = SearchState.startLng;
                            SearchState.currentEnd = SearchState.lineEnd;
                            SearchState.currentRemark = SearchState.endLat;
                            SearchState.currentCity = SearchState.endLng;
                            // A new record is built from the line name as title and the line end
                            // as isbn, and it replaces the activity's searchParam in shared state.
                            SearchState.currentRecord = new com.nordalix.mybus.defines.BookInfo();
                            SearchState.currentRecord.setTitle(SearchState.currentName);
                            SearchState.currentRecord.setIsbn(SearchState.currentEnd);
                            Intent intent = new Intent();
                            intent.addFlags(131072);
                            intent.setClass(activity, BusProposalResulteActivity.class);
                            activity.startActivity(intent);
                            // The activity finishes before resultMode is reset. The reset still
                            // runs, because finish does not stop this method.
                            activity.finish();
                            SearchState.resultMode = 0;
                            return;
                        }
                    } else if (transitEnvelope.getKind() == 3) {
                        activity.autoRefresh = false;
                        SearchState.envelope = transitEnvelope;
                        SearchState.currentRecord = activity.searchParam;
                        // Station results are shown in place; autoRefresh stays false, so row taps
                        // use the list view's adapter.
                        activity.handleStationResult(transitEnvelope.getStationInfo());
                        activity.dismissLoading();
                        return;
                    }
                }
                // Reached when the data is empty, when the kind is not 1 to 3, or when kind 1 has
                // no real-time routes. Loading is hidden, a toast built around the search's title
                // and isbn is shown, and the screen finishes.
                activity.dismissLoading();
                String toastMsg = "";
                Toast.makeText(activity, toastMsg + activity.searchParam.getTitle() + "" + activity.searchParam.getIsbn() + "", 0).show();
                activity.finish();
                return;
            } else if (activity.resultType == 145) {
                if (activity.resultData != null && activity.resultData.length != 0) {
                    // When refresh is skipped, the counter restarts. Otherwise it counts
                    // responses, and on reaching refreshInterval it resets and posts
                    // stationRunnable. For example, with refreshInterval 3 the post happens on
                    // every third non-skipped response.
                    if (activity.isRefreshSkipped()) {
                        activity.unusedCounter = 0;
                    } else {
                        activity.unusedCounter = activity.unusedCounter + 1;
                        if (activity.unusedCounter >= activity.refreshInterval) {
                            activity.unusedCounter = 0;
                            activity.uiHandler.post(activity.stationRunnable);
                        }
                    }
                    // Each update replaces planFilter entirely with the newly parsed list before
                    // coordinates are converted.
                    activity.planFilter = RouteDetailList2.fromBytes(activity.resultData);
                    AppConfig.convertRouteCoordinates(activity, activity.planFilter);
                    activity.getRealtimeCount();
                    // routeSorted makes routeOrder sort only on the first non-empty update, after
                    // which the real-time count is taken again.
                    if (!activity.routeSorted) {
                        activity.routeSorted = true;
                        activity.sortRouteOrder();
                        activity.getRealtimeCount();
                    }
                }
                // Refresh restarts and loading hides even when the update data was empty.
                activity.startRefresh(true);
                activity.dismissLoading();
                return;
            } else {
                // Other result types do nothing, and loading is left as it is.
                return;
            }
        } catch (Exception e2) {
            // Any exception, including a failed parse or a null field, closes the result screen.
            activity.finish();
        }
    }
}
