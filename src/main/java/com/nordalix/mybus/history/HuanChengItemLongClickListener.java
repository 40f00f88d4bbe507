/*
 * Long-press handler for HuanChengCollectionActivity that records the pressed position on the
 * activity. It then shows an ActionPopupWindow with two actions at the bottom of the favorites
 * list view.
 */
package com.nordalix.mybus.history;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybusfj.R;

import java.util.Map;

class HuanChengItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

    final HuanChengCollectionActivity activity;

    HuanChengItemLongClickListener(HuanChengCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        try {
            java.util.HashMap<String, Object> map = (java.util.HashMap<String, Object>) activity.dataList.get(position);
            // popupType and selectedPosition are set before the popup is built, so they are
            // already in place when an action in it is picked.
            activity.popupType = 0;
            activity.selectedPosition = position;

            // The two labels are "pin to top" and "delete".
            java.util.List<Map<String, Object>> checkItems = AppConfig.buildCheckItems(
                    new String[]{"置顶", "删除"},
                    new java.util.ArrayList<Map<String, Object>>(),
                    false);
            android.widget.PopupWindow popupWindow = new com.nordalix.mybus.utils.ActionPopupWindow(
                    activity, activity, checkItems, "", false, "", "", 1);
            // Any exception while building or showing the popup is swallowed, and the press is
            // still reported as handled.
            popupWindow.showAtLocation((android.view.View) activity.findViewById(R.id.ll_fav_list),
                    android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 0);
        } catch (Exception ex) {
        }

        // Returns true, so the long press is consumed and no normal item click follows.
        return true;
    }

}
