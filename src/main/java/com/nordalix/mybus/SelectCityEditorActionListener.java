/*
 * Handles the editor action on the city selection input by selecting the city directly when the
 * list holds exactly one entry.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.widget.TextView;

import java.util.Map;

class SelectCityEditorActionListener implements TextView.OnEditorActionListener {
    final SelectCityActivity activity;

    SelectCityEditorActionListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only actionId 0 (EditorInfo.IME_NULL) is handled; other actions return false and get the
        // default handling.
        if (actionId != 0) {
            return false;
        }
        // With no list, or with zero or several entries, the event is consumed and nothing is
        // selected.
        if (this.activity.cityList == null || this.activity.cityList.size() != 1) {
            return true;
        }
        this.activity.selectCity(((Map) this.activity.cityList.get(0)).get("CityName").toString());
        return false;
    }
}
