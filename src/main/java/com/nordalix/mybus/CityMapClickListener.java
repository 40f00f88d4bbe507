/*
 * Click handler bound to one city row: it reads the row's CityName entry, finds the matching city
 * in the shared static cities list and passes it to the adapter's activity through onCityClick.
 */
package com.nordalix.mybus;

import android.view.View;

import com.amap.api.maps.offlinemap.OfflineMapCity;

import java.util.List;
import java.util.Map;

class CityMapClickListener implements View.OnClickListener {

    final OfflineMapCitysActivity.CityAdapter owner;
    private final Map cityInfo;

    CityMapClickListener(OfflineMapCitysActivity.CityAdapter owner, Map cityInfo) {
        this.owner = owner;
        this.cityInfo = cityInfo;
    }

    @Override
    public void onClick(View v) {
        String cityName = cityInfo.get("CityName").toString();
        OfflineMapCity city = OfflineMapCitysActivity.findCityByName(
                (List) OfflineMapCitysActivity.cities, cityName);
        // When no city matches, the click does nothing.
        if (city != null) {
            owner.activity.onCityClick(city);
        }
    }
}
