// Stand-in for the AMap search SDK's geocoding result (address to points).
package com.amap.api.services.geocoder;

import java.util.ArrayList;
import java.util.List;

public class GeocodeResult {
    private final List<GeocodeAddress> addresses;

    GeocodeResult(List<GeocodeAddress> addresses) {
        this.addresses = new ArrayList<GeocodeAddress>(addresses);
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
