/*
 * Worker task that runs the activity's blocking request, then parses the response according to the
 * activity's command type. For 201 it reads line names from a LineDetailList2 and may start a
 * further request for each line. For 30 it parses a LineDetailList and passes the details back to
 * the activity. All state is shared through fields of the activity, which requestData must fill
 * before they are read here.
 */
package com.nordalix.mybus.defines;

import com.nordalix.mybus.net.HttpRequest;

class FetchResultRunnable implements Runnable {
    final BaseActivity activity;

    FetchResultRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.requestData();
            if (activity.commandType == 201) {
                if (!(activity.responseData == null || activity.responseData.length == 0)) {
                    LineDetailList2 details2 = LineDetailList2.fromBytes(activity.responseData);
                    if (details2.getItems().size() > 0) {
                        for (int i = 0; i < details2.getItems().size(); i++) {
                            LineDetail2 detail = (LineDetail2) details2.getItems().elementAt(i);
                            activity.lineName = detail.getLineName();
                            if (activity.requestLineDetail) {
                                RouteRecord record2 = new RouteRecord();
                                record2.setEndStop(activity.lineName);
                                record2.setRouteName("");
                                activity.request = new HttpRequest(AppConfig.cityServerUrl, 30, record2, activity);
                                activity.startRequest();
                            }
                            // With stopAfterFirst only the first item is used; otherwise lineName
                            // ends up holding the last item's name.
                            if (activity.stopAfterFirst) {
                                break;
                            }
                        }
                    }
                }
                // Runs even when the response is empty, in which case lineName keeps whatever
                // value it held before.
                activity.onLineNameLoaded(activity.lineName);
            } else if (activity.commandType == 30 && !(activity.responseData == null || activity.responseData.length == 0)) {
                LineDetailList lineDetailList = LineDetailList.fromBytes(activity.responseData);
                activity.lineDetails = lineDetailList.getItems();
                activity.onLineDetailsLoaded(activity.lineName, activity.lineDetails);
            }
        } catch (Exception e) {
        }
    }
}
