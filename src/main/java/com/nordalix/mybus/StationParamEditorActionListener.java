/*
 * Runs the activity's station search when the editor reports actionId 0 (EditorInfo.IME_NULL). It
 * always returns false, so the text view's default handling still runs.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.widget.TextView;

class StationParamEditorActionListener implements TextView.OnEditorActionListener {
    final StationParamActivity activity;

    StationParamEditorActionListener(StationParamActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == 0) {
            this.activity.searchStationInput();
        }
        return false;
    }
}
