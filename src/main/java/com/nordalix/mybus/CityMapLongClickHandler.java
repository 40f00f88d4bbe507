/*
 * Long-click handler for one city row: it takes the row's CityName, looks it up in the shared
 * static cities list and asks the owning activity to confirm deleting that city.
 */
package com.nordalix.mybus;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;
import java.util.Map;

class CityMapLongClickHandler implements View.OnLongClickListener {

    final OfflineMapCitysActivity.CityAdapter owner;
    private final Map cityInfo;

    CityMapLongClickHandler(OfflineMapCitysActivity.CityAdapter owner, Map cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public boolean onLongClick(View v) {
        String cityName = cityInfo.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        if (city != null) {
            owner.activity.confirmDeleteCity(city);
        }
        // Returning true consumes the long press even when no city matched.
        return true;
    }
}
