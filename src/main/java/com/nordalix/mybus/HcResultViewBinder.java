/*
 * Binding hook for the result list's SimpleAdapter that controls TextView visibility only.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

// Hides text views whose bound value is empty.
class HcResultViewBinder implements SimpleAdapter.ViewBinder {

    final HcResultActivity activity;

    HcResultViewBinder(HcResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof TextView) {
            // Null and "" give GONE. Any other text, including "0" or a space, stays visible.
            if (data != null && !data.toString().equals("")) {
                ((TextView) view).setVisibility(View.VISIBLE);
            } else {
                ((TextView) view).setVisibility(View.GONE);
            }
        }
        // Returning false lets SimpleAdapter still do its normal binding, so visible views also
        // get their text, and views that are not TextViews are bound as usual.
        return false;
    }
}
