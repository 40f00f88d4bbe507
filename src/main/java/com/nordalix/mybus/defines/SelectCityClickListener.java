/*
 * Dialog button handler that starts SelectCityActivity from the owning activity, passing
 * DirectChangeCity as true and CityName as the name given at construction.
 */
package com.nordalix.mybus.defines;

import android.content.DialogInterface;
import android.content.Intent;

import com.nordalix.mybus.SelectCityActivity;

class SelectCityClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    private final String cityName;

    SelectCityClickListener(BaseActivity activity, String cityName) {
        this.activity = activity;
        this.cityName = cityName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent retIntent = new Intent();
        retIntent.setClass(activity, SelectCityActivity.class);
        retIntent.putExtra("DirectChangeCity", true);
        retIntent.putExtra("CityName", cityName);
        activity.startActivity(retIntent);
    }
}
