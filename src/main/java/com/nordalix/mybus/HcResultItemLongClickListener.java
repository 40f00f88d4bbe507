/*
 * Shows an action popup for a long-pressed result row. The row is picked the same way as in the
 * tap listener, and the pressed position is stored on the activity. A three-entry popup is then
 * shown over the hcresult view.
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

class HcResultItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final HcResultActivity activity;

    HcResultItemLongClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            HashMap<String, Object> selectedItem = activity.autoRefresh
                    ? (HashMap) activity.routeDisplayList.get(position)
                    : (HashMap) activity.routeListView.getItemAtPosition(position);
            // pendingAction is reset to 0 and selectedPosition is recorded on the activity. This
            // leaves state for whatever handles the popup choice.
            activity.pendingAction = 0;
            activity.selectedPosition = position;
            String favoritesValue = "";
            // If the row has no NeedRefreshRT entry, toString throws. The catch below then drops
            // the long press without showing a popup.
            if (selectedItem.get("NeedRefreshRT").toString().equalsIgnoreCase("true")) {
                favoritesValue = "";
            } else {
                favoritesValue = "";
            }
            // Three labels in this order, with favoritesValue in the middle.
            ArrayList<String> itemLabels = new ArrayList ();
            itemLabels.add("");
            itemLabels.add(favoritesValue);
            itemLabels.add("");
            // An empty list is passed, so no entry starts out checked.
            List<Map<String, Object>> actionItems = AppConfig.buildCheckItems(
                    itemLabels.toArray(new String[0]),
                    new ArrayList<Integer>(),
                    false);
            ActionPopupWindow popupWindow = new ActionPopupWindow(
                    activity,
                    activity,
                    actionItems,
                    "",
                    false,
                    "",
                    "",
                    1);
            popupWindow.showAtLocation((View)
                    activity.findViewById(R.id.hcresult),
                    81,
                    0,
                    0);
        } catch (Exception e) {
        }
        // Returns true even when an exception was swallowed, so the long press always counts as
        // consumed.
        return true;
    }
}
