/*
 * Item-click listener for the route list that reads the row's map and takes the StationRecord2
 * stored under RouteBusStatus. It shows that record in a MessageDialog with a single OK button
 * that has no click listener.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.nordalix.mybus.defines.MessageDialog;
import com.nordalix.mybus.defines.StationRecord2;

import java.util.HashMap;

class RouteBusItemClickListener implements AdapterView.OnItemClickListener {
    final RouteBusManageActivity activity;

    RouteBusItemClickListener(  RouteBusManageActivity activity ){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int index, long id) {
        HashMap<String, Object> map = (HashMap<String, Object>) activity.routeListView.getItemAtPosition(index);
        StationRecord2 currRecord = (StationRecord2) map.get("RouteBusStatus");
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        builder.setTitle("线路详情");
        // The labels read departure interval and route note, so a record whose getStationId is 10
        // and getStationCode is X shows those two lines.
        builder.setMessage("发车间隔："+currRecord.getStationId()+"\n线路说明："+currRecord.getStationCode());
        builder.setPositiveButton("确定", null);
        builder.show();
    }
}
