/*
 * Binds settings rows. A CheckBox is hidden when its value is "0"; otherwise it is shown and
 * checked from Boolean.parseBoolean of the value. An ImageView is made visible when its value is
 * non-null.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

class SettingViewBinder implements SimpleAdapter.ViewBinder {
    final SettingActivity activity;

    SettingViewBinder(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof CheckBox) {
            if (data.toString().equals("0") || (Boolean.getBoolean(data.toString()) && !Boolean.getBoolean(data.toString()))) {
                ((CheckBox) view).setVisibility(View.GONE);
            } else {
                ((CheckBox) view).setVisibility(View.VISIBLE);
                ((CheckBox) view).setChecked(Boolean.parseBoolean(data.toString()));
            }
            // True marks the checkbox as fully bound; the ImageView branch returns false so
            // SimpleAdapter still sets the image.
            return true;
        } else if (!(view instanceof ImageView)) {
            return false;
        } else {
            if (data != null) {
                ((ImageView) view).setVisibility(View.VISIBLE);
            }
            return false;
        }
    }
}
