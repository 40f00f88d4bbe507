/*
 * Check-change handler for the history radio button. When it becomes checked it hides the hot-POI
 * layout and shows the history layout. It swaps the radio text colors the opposite way from
 * RouteModeCheckListener, sets AppConfig.queryMode to 1 and persists that with ParamStore.save.
 * Unchecking does nothing.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.CompoundButton;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class StationModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StationParamActivity activity;
    
    StationModeCheckListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
        	activity.hotPoiLayout.setVisibility(View.GONE);
        	activity.historyLayout.setVisibility(View.VISIBLE);
        	activity.hotPoiRadio.setTextColor(activity.toolWhiteColor);
        	activity.historyRadio.setTextColor(activity.lightGrayColor);
        	AppConfig.queryMode = 1;
        	ParamStore.save(activity);
        }
    }
}
