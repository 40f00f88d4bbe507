/*
 * Radio listener that switches the parameter screen to its hot POI list: it shows that layout,
 * hides the history layout, swaps the two radio text colors and records scan state 0, then saves
 * the parameters.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.CompoundButton;

import com.nordalix.mybus.defines.AppConfig;
import com.nordalix.mybus.defines.ParamStore;

class ModeOneCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ZhanZhanParamActivity activity;

    ModeOneCheckListener(ZhanZhanParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isCheckd) {
        // Only the checked event acts; the uncheck event that comes when the other radio is chosen
        // is ignored, leaving that radio's listener to do the switch.
        if(isCheckd) {
            this.activity.hotPoisLayout.setVisibility(View.VISIBLE);
            this.activity.historyLayout.setVisibility(View.GONE);
            this.activity.hotPoisRadio.setTextColor(this.activity.selectedColor);
            this.activity.historyRadio.setTextColor(this.activity.unselectedColor);
            AppConfig.scanState = 0;
            ParamStore.save(this.activity);
        }
    }
}
