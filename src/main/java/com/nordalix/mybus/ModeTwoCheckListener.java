/*
 * Radio listener that switches the parameter screen to its history list: it shows that layout,
 * hides the hot POI layout, swaps the two radio text colors and records scan state 1, then saves
 * the parameters.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.CompoundButton;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class ModeTwoCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ZhanZhanParamActivity activity;

    ModeTwoCheckListener(ZhanZhanParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isCheckd) {
        if(isCheckd) {
            this.activity.hotPoisLayout.setVisibility(View.GONE);
            this.activity.historyLayout.setVisibility(View.VISIBLE);
            this.activity.hotPoisRadio.setTextColor(this.activity.unselectedColor);
            this.activity.historyRadio.setTextColor(this.activity.selectedColor);
            // scanState is set before ParamStore.save so that the saved parameters carry the new
            // mode.
            AppConfig.scanState = 1;
            ParamStore.save(this.activity);
        }
    }
}
