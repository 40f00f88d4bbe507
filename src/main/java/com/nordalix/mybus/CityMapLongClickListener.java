package com.nordalix.mybus;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;
import java.util.Map;

/**
 * Long-click on a city entry: looks the city up by name and passes it to
 * the activity.
 */
class CityMapLongClickListener implements View.OnLongClickListener {

    /**
     * Adapter whose enclosing activity receives the delete confirmation.
     */
    final OfflineMapCitysActivity.CityAdapter owner;
    private final Map cityInfo;

    CityMapLongClickListener(OfflineMapCitysActivity.CityAdapter owner, Map cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public boolean onLongClick(View v) {
        // Throws NullPointerException if the map has no "CityName" entry.
        String cityName = cityInfo.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        // No matching city means the long-click is consumed and nothing happens.
        if (city != null) {
            owner.activity.confirmDeleteCity(city);
        }
        // Returning true consumes the event, so no ordinary click follows.
        return true;
    }
}
