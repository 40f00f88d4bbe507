/*
 * Closes the city selection activity when the attached view is clicked.
 */
package com.nordalix.mybus;

import android.view.View;

class SelectCityFinishClickListener implements View.OnClickListener {
    final SelectCityActivity activity;

    SelectCityFinishClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
