/*
 * Long-press handler for the ZhanPai favorites list that records popupType 0 and the pressed
 * position on the activity. It then shows an ActionPopupWindow of five actions anchored at the
 * bottom of the favorites list view. Any exception is swallowed, and the press is always reported
 * as consumed.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

import java.util.Map;

class ZhanPaiItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final ZhanPaiCollectionActivity activity;

    ZhanPaiItemLongClickListener(ZhanPaiCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        try {
            java.util.HashMap<String, Object> map = (java.util.HashMap<String, Object>) activity.dataList.get(position);
            activity.popupType = 0;
            activity.selectedPosition = position;

            // The fourth label depends on the row's NeedRefreshRT value: "true" in any letter case
            // offers stopping real-time data, and anything else offers starting it. A row without
            // that key throws, and no popup appears.
            java.util.List<Map<String, Object>> checkItems = AppConfig.buildCheckItems(
                    new String[]{"置顶", "删除", "修改等车站",
                            (map.get("NeedRefreshRT").toString().equalsIgnoreCase("true") ? "停止实时数据" : "开启实时数据"),
                            "查询线路信息"},
                    new java.util.ArrayList<Map<String, Object>>(),
                    false);
            android.widget.PopupWindow popupWindow = new com.nordalix.mybus.utils.ActionPopupWindow(
                    activity, activity, checkItems, "", false, "", "", 1);
            popupWindow.showAtLocation((android.view.View) activity.findViewById(R.id.ll_fav_list),
                    android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception ex) {
        }

        return true;
    }

}
