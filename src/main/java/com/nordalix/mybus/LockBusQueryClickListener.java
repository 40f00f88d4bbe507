/*
 * Opens a single-choice popup over the rl_lockbus view, listing stationNames with the current
 * selectedOrder checked. It also resets rowsMode to 0 before the popup appears.
 */
package com.nordalix.mybus;

import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class LockBusQueryClickListener implements View.OnClickListener {

    final LockBusNumberActivity activity;

    LockBusQueryClickListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.rowsMode = 0;
        List<Integer> selectedIds = new ArrayList<>();
        // selectedOrder is a 1-based number string, so "3" checks index 2. A non-numeric value
        // throws NumberFormatException before any popup appears.
        selectedIds.add(Integer.parseInt(activity.selectedOrder) - 1);
        List<Map<String, Object>> items = AppConfig.buildCheckItemsFromVector(activity.stationNames, selectedIds, true);
        // Mode 16 is passed here, while the result screen's popup passes 1.
        new ActionPopupWindow(activity, activity, items, "", false, "", "", 16).showAtLocation((android.view.View) activity.findViewById(R.id.rl_lockbus), 81, 0, 0);
    }
}
