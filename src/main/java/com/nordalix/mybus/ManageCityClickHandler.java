/*
 * Click handler for one row in the manage list: it resolves the row's CityName against the static
 * cities list and forwards the match to the cities activity hosted in the same local activity
 * manager.
 */
package com.nordalix.mybus;

import android.app.Activity;
import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;
import java.util.Map;

class ManageCityClickHandler implements View.OnClickListener {

    final OfflineMapManageActivity.CityAdapter owner;
    private final Map cityInfo;

    ManageCityClickHandler(OfflineMapManageActivity.CityAdapter owner, Map cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public void onClick(View v) {
        String cityName = cityInfo.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        if (city != null) {
            // The cities activity is fetched by the id OfflineMapCitysActivity and cast, so it
            // must be registered in that manager or the call fails.
            Activity citysActivity = owner.activity.offlineMapActivity
                    .getLocalActivityManager().getActivity("OfflineMapCitysActivity");
            ((OfflineMapCitysActivity) citysActivity).onCityClick(city);
        }
    }
}
