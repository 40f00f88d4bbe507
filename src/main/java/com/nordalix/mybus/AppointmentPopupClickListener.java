/*
 * On click, builds check items from the activity's weekday names with its currently selected
 * weekdays marked. It then shows them in an ActionPopupWindow anchored to the bottom center of the
 * appointment detail layout, after first setting the activity's editType to 2.
 */
package com.nordalix.mybus;

import android.view.Gravity;
import android.view.View;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.utils.ActionPopupWindow;
import com.nordalix.mybusfj.R;

import java.util.List;
import java.util.Map;

class AppointmentPopupClickListener implements View.OnClickListener {
    final AppointmentDetailActivity activity;

    AppointmentPopupClickListener(AppointmentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.editType = 2;
        List<Integer> selectedOrders = this.activity.getSelectedWeekdays();
        List<Map<String, Object>> items = AppConfig.buildCheckItems(this.activity.weekdayNames, selectedOrders, false);
        // The same string is passed for all three text arguments of the popup.
        String str = "";
        new ActionPopupWindow(this.activity, this.activity, items, str, true, str, str, 16).showAtLocation((View) this.activity.findViewById(R.id.ll_appointment_detail), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
