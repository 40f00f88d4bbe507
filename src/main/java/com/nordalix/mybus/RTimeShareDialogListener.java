/*
 * Dialog listener that records the current line through the static addCollection helper.
 */
package com.nordalix.mybus;

import android.content.DialogInterface;

import com.nordalix.mybus.defines.StopPoint;

/**
 * Builds a display name "line(origin → terminus)" and calls addCollection.
 */
class RTimeShareDialogListener implements DialogInterface.OnClickListener {
    final RTimeActivity activity;
    RTimeShareDialogListener(RTimeActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The title joins the route name with the first and last stops of stationList; for
        // example, route 12 with stops A through F gives 12(A → F), and an empty stationList
        // throws here.
        String title = RTimeActivity.busLineQuery.getRouteName() + "(" +
                ((StopPoint) activity.stationList.elementAt(0)).getName() + " → " +
                ((StopPoint) activity.stationList.elementAt(activity.stationList.size() - 1)).getName() +
                ")";
        // The stored fields come from the static busLineQuery, while only the title uses the
        // station list.
        RTimeActivity.addCollection(activity,
                RTimeActivity.busLineQuery.getRouteName(),
                RTimeActivity.busLineQuery.getStartStop(),
                RTimeActivity.busLineQuery.getEndStop(),
                RTimeActivity.busLineQuery.getRemark(),
                title);
    }
}
