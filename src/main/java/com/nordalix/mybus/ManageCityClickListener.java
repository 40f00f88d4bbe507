/*
 * One instance serves one manage-list row, and it searches the static cities list kept by the
 * cities activity, so both screens work on that same list.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;
import java.util.Map;

/**
 * Click on a city entry: looks the city up by name and forwards it to the
 * citys activity.
 */
class ManageCityClickListener implements View.OnClickListener {

    final OfflineMapManageActivity.CityAdapter owner;
    /**
     * Only the CityName entry of this map is read.
     */
    private final Map cityInfo;

    ManageCityClickListener(OfflineMapManageActivity.CityAdapter owner, Map cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public void onClick(View v) {
        String cityName = cityInfo.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        if (city != null) {
            // Looked up by the id OfflineMapCitysActivity in the host's local activity manager, so
            // it must be registered there.
            Activity citysActivity = owner.activity.offlineMapActivity
                    .getLocalActivityManager().getActivity("OfflineMapCitysActivity");
            ((OfflineMapCitysActivity) citysActivity).onCityClick(city);
        }
    }
}
