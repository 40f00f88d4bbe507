/*
 * Item-click listener for the manage list: it takes the tapped position, reads the CityName from
 * the matching map in the activity's cityMaps, finds that city in the shared static cities list
 * and opens it through the cities activity.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.HashMap;
import java.util.List;

class ManageItemClickListener implements AdapterView.OnItemClickListener {

    final OfflineMapManageActivity activity;

    ManageItemClickListener(OfflineMapManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes cityMaps directly, so that list and the adapter's rows must stay in
        // the same order.
        HashMap map = (HashMap) activity.cityMaps.get(position);
        String cityName = map.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        if (city != null) {
            OfflineMapCitysActivity citysActivity = (OfflineMapCitysActivity)
                    activity.offlineMapActivity.getLocalActivityManager()
                            .getActivity("OfflineMapCitysActivity");
            citysActivity.onCityClick(city);
        }
    }
}
