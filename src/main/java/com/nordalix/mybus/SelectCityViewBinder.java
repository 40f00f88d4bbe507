/*
 * Hides a TextView whose bound value is null or empty and shows it otherwise. It returns false so
 * SimpleAdapter still sets the text itself.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

class SelectCityViewBinder implements SimpleAdapter.ViewBinder {
    final SelectCityActivity activity;

    SelectCityViewBinder(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        // Views that are not TextViews are left entirely to SimpleAdapter's default binding.
        if (!(view instanceof TextView)) {
            return false;
        }
        if (data == null || data.toString().equals("")) {
            ((TextView) view).setVisibility(8);
        } else {
            ((TextView) view).setVisibility(0);
        }
        return false;
    }
}
