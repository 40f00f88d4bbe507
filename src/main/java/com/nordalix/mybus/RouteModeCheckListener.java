package com.nordalix.mybus;

import android.view.View;
import android.widget.CompoundButton;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

/**
 * Check-change handler for the hot-POI radio button. When it becomes checked it shows the hot-POI
 * layout and hides the history layout. It swaps the two radio text colors, sets
 * AppConfig.queryMode to 0 and persists that with ParamStore.save. Unchecking does nothing;
 * StationModeCheckListener is the mirror image with mode 1.
 */
class RouteModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final StationParamActivity activity;
    
    RouteModeCheckListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
        	activity.hotPoiLayout.setVisibility(View.VISIBLE);
        	activity.historyLayout.setVisibility(View.GONE);
        	activity.hotPoiRadio.setTextColor(activity.lightGrayColor);
        	activity.historyRadio.setTextColor(activity.toolWhiteColor);
        	AppConfig.queryMode = 0;
        	ParamStore.save(activity);
        }
    }
}
