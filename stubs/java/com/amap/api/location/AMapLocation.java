// Stand-in for the AMap SDK's location fix: a platform Location.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    /**
     * Empty unless setCity is called, whereas SDK fixes carry the city.
     */
    private String city = "";

    /** The city of the fix, as the location service names it. */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
