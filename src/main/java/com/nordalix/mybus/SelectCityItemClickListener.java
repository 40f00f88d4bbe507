/*
 * Selects the tapped city: it takes the "CityName" value of the HashMap row at that position in
 * cityListView and passes it to selectCity.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SelectCityItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;

    SelectCityItemClickListener(SelectCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.selectCity(((HashMap) this.activity.cityListView.getItemAtPosition(position)).get("CityName").toString());
    }
}
