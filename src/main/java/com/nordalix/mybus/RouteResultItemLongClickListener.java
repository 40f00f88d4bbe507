/*
 * Opens a bottom action popup for a long-pressed route row while the list is not busy. It records
 * the row in selectedIndex and resets pendingAction to 0 so the activity can act on the choice
 * later. The menu always begins with pin-to-top and delete. The real-time toggle appears only with
 * a station tag or a non-empty station name. The last label depends on the select-only and
 * favorites flags.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouteResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final RouteResultActivity activity;

    RouteResultItemLongClickListener(RouteResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> View, View view, int iPosition, long id) {
        try {
            if (!this.activity.listView.busy) {
                boolean refreshRt;
                HashMap<String, Object> hm = (HashMap<String, Object>) this.activity.resultItems.get(iPosition);
                this.activity.pendingAction = 0;
                this.activity.selectedIndex = iPosition;
                // When the "NeedRefreshRT" text is "true" in any letter case, the menu offers to
                // stop real-time data; any other value offers to start it.
                if (hm.get("NeedRefreshRT").toString().equalsIgnoreCase("true")) {
                    refreshRt = true;
                } else {
                    refreshRt = false;
                }
                String action0 = refreshRt ? "停止实时数据" : "开启实时数据";
                String action1 = this.activity.onlySelectRoute ? "选择此线路" : this.activity.addToFavorites ? "选择此线路" : "查询线路信息";
                String[] actions;
                if (this.activity.fromStationTag || !this.activity.queryParam.getStationName().equals("")) {
                    actions = new String[]{"置顶", "删除", action0, action1};
                } else {
                    actions = new String[]{"置顶", "删除", action1};
                }
                List<Map<String, Object>> items = AppConfig.buildCheckItems(actions, new ArrayList(), false);
                this.activity.popupDialog = new ActionPopupWindow(this.activity, this.activity, items, "", false, "", "", 1);
                // Gravity 81 is BOTTOM | CENTER_HORIZONTAL, so the popup sits at the bottom centre
                // of the routeresult view.
                this.activity.popupDialog.showAtLocation(this.activity.findViewById(R.id.routeresult), 81, 0, 0);
            }
            // The long press is consumed in every case, including a busy list or a swallowed
            // exception.
            return true;
        } catch (Exception e) {
            return true;
        }
    }
}
