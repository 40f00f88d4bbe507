/*
 * Handles a long press on a manage-list row by mapping its CityName to a city in the static cities
 * list and sending that city to the cities activity's delete confirmation.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;
import java.util.Map;

class ManageCityLongClickListener implements View.OnLongClickListener {

    final OfflineMapManageActivity.CityAdapter owner;
    private final Map cityInfo;

    ManageCityLongClickListener(OfflineMapManageActivity.CityAdapter owner, Map cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public boolean onLongClick(View v) {
        String cityName = cityInfo.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        if (city != null) {
            // That activity comes from the host's local activity manager under the id
            // OfflineMapCitysActivity and must be registered there.
            Activity citysActivity = owner.activity.offlineMapActivity
                    .getLocalActivityManager().getActivity("OfflineMapCitysActivity");
            ((OfflineMapCitysActivity) citysActivity).confirmDeleteCity(city);
        }
        return true;
    }
}
