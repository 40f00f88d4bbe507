/*
 * Item-long-click listener for the manage list: it maps the pressed position to its cityMaps
 * entry, resolves the CityName in the shared static cities list and hands the city to the cities
 * activity's delete confirmation.
 */
package com.nordalix.mybus;

import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.HashMap;
import java.util.List;

class ManageItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final OfflineMapManageActivity activity;

    ManageItemLongClickListener(OfflineMapManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // cityMaps must line up with the adapter positions; a position out of its range throws
        // here.
        HashMap map = (HashMap) activity.cityMaps.get(position);
        String cityName = map.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        if (city != null) {
            // Fetched from the host's local activity manager by the id OfflineMapCitysActivity.
            OfflineMapCitysActivity citysActivity = (OfflineMapCitysActivity)
                    activity.offlineMapActivity.getLocalActivityManager()
                            .getActivity("OfflineMapCitysActivity");
            citysActivity.confirmDeleteCity(city);
        }
        // Returns true, so the long-press is consumed and no normal item click follows it.
        return true;
    }
}
