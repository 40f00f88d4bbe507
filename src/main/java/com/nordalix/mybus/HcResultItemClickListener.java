/*
 * Opens the detail screen for a tapped result row. The row's ZdOrHcFlag picks either a direct-bus
 * real-time view or a transfer detail view.
 */
package com.nordalix.mybus;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.BusInfo;
import com.nordalix.mybus.defines.RouteRecord;
import com.nordalix.mybus.defines.TransferInfo;

import java.util.HashMap;

class HcResultItemClickListener implements AdapterView.OnItemClickListener {

    final HcResultActivity activity;

    HcResultItemClickListener(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            HashMap<String, Object> clickItem;
            // With autoRefresh on, the position indexes routeDisplayList directly instead of
            // asking the list view's adapter.
            if (activity.autoRefresh) {
                clickItem = (HashMap) activity.routeDisplayList.get(position);
            } else {
                clickItem = (HashMap) activity.routeListView.getItemAtPosition(position);
            }
            // Flag 0 is a direct-bus row whose BusInfo sits under BusRoute. It becomes a
            // RouteRecord whose name is the bus name, whose start stop is the bus route and whose
            // end stop is the search title. The record goes to RTimeActivity as bytes.
            if (clickItem != null && ((Integer) clickItem.get("ZdOrHcFlag")).intValue() == 0) {
                BusInfo clickBus = (BusInfo) clickItem.get("BusRoute");
                RouteRecord book = new RouteRecord();
                book.setRouteName(clickBus.getName());
                book.setStartStop(clickBus.getRoute());
                book.setEndStop(activity.searchParam.getTitle());
                Intent searchintent = new Intent();
                searchintent.setFlags(67108864);
                searchintent.putExtra("BusLineQueryParam", book.toBytes());
                searchintent.setClass(activity, RTimeActivity.class);
                activity.startActivity(searchintent);
            } else if (clickItem != null && ((Integer) clickItem.get("ZdOrHcFlag")).intValue() == 1) {
                Intent searchintent = new Intent();
                searchintent.putExtra("TransferInfo", ((TransferInfo) clickItem.get("TransferInfo")).toBytes());
                searchintent.setClass(activity, HcDetailActivity.class);
                activity.startActivityForResult(searchintent, 0);
            }
        } catch (Exception e) {
            // Any failure, such as a missing ZdOrHcFlag unboxed from null, a bad cast or an
            // out-of-range position, is swallowed and the tap is ignored.
            return;
        }
    }

}
