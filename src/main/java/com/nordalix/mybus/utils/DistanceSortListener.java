/*
 * Radio button listener for the distance choice. When the button is checked, it sets
 * BusProposalResulteActivity.sortMode to 0, has the popup log the sort action, and closes the
 * popup; being unchecked does nothing.
 */
package com.nordalix.mybus.utils;

import android.content.Context;
import android.widget.CompoundButton;

import com.nordalix.mybus.BusProposalResulteActivity;

class DistanceSortListener implements CompoundButton.OnCheckedChangeListener {
    final SortPopupWindow popup;
    private final Context context;

    DistanceSortListener(SortPopupWindow popup1, Context context) {
        popup = popup1;
        this.context = context;
    }

    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (isChecked) {
            BusProposalResulteActivity.sortMode = 0;
            popup.refreshSortedResults(context);
            popup.dismiss();
        }
    }

}
