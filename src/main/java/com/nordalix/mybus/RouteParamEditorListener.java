/*
 * Editor-action listener that runs the activity's search when the action id is 0 (IME_NULL, as
 * sent for Enter), returning false.
 */
package com.nordalix.mybus;

import android.view.KeyEvent;
import android.widget.TextView;

class RouteParamEditorListener implements TextView.OnEditorActionListener {
	final RouteParamActivity activity;

	RouteParamEditorListener(RouteParamActivity activity) {
		this.activity = activity;
	}

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == 0) {
            activity.search();
        }
        return false;
    }
}
