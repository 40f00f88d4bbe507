/*
 * Dismisses the popup on a release (action 1 is ACTION_UP) whose y lies above the top of
 * station_popup_view. It returns true, so the root view consumes every touch.
 */
package com.nordalix.mybus.utils;

import android.view.MotionEvent;
import android.view.View;

import com.nordalix.mybusfj.R;

class StationPopupTouchListener implements View.OnTouchListener {
    final StationPopup popup;

    StationPopupTouchListener(StationPopup stationpopup) {
        super();
        popup = stationpopup;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        int top = popup.rootView.findViewById(R.id.station_popup_view).getTop();
        int y = (int) motionevent.getY();
        if (motionevent.getAction() == 1 && y < top) {
            popup.dismiss();
        }
        return true;
    }
}
