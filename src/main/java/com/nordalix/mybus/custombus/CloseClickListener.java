/*
 * Click listener that finishes the given Custombus_TwoDimensionCode activity, closing that screen
 * when the attached view is tapped.
 */
package com.nordalix.mybus.custombus;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final Custombus_TwoDimensionCode activity;
    
    CloseClickListener(Custombus_TwoDimensionCode twodimensioncodeactivity) {
        super();
        this.activity = twodimensioncodeactivity;
    }
    
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
