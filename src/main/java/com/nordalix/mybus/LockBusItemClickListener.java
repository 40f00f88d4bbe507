/*
 * Reads the BusNumber of the tapped row from displayItems by position and passes it to
 * finishWithResult. A row without BusNumber throws, and nothing here catches it.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class LockBusItemClickListener implements AdapterView.OnItemClickListener {

    final LockBusNumberActivity activity;

    LockBusItemClickListener(LockBusNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String clickedBusName = ((HashMap) activity.displayItems.get(position)).get("BusNumber").toString();
        activity.finishWithResult(clickedBusName);
    }
}
