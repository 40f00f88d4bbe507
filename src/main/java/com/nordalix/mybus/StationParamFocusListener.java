/*
 * Focus listener for the station parameter screen that ignores every focus change.
 */
package com.nordalix.mybus;

import android.view.View;

class StationParamFocusListener implements View.OnFocusChangeListener {
    final StationParamActivity activity;

    StationParamFocusListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }
}
