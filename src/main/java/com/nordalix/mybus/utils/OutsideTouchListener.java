/*
 * Closes the sort popup when a touch is released above the top of its panel view, treating that as
 * a tap outside the choices. It returns true, so every touch is consumed.
 */
package com.nordalix.mybus.utils;

import android.view.MotionEvent;
import android.view.View;

import com.nordalix.mybusfj.R;

class OutsideTouchListener implements View.OnTouchListener {
    final SortPopupWindow popup;

    OutsideTouchListener(SortPopupWindow popup1) {
        popup = popup1;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        int i = popup.contentView.findViewById(R.id.busproposal_paixu_popup_view).getTop();
        int y = (int) motionevent.getY();
        // Action 1 is MotionEvent.ACTION_UP, so the popup closes on release, not on press.
        if (motionevent.getAction() == 1 && y < i) {
            popup.dismiss();
        }
        return true;
    }

}
