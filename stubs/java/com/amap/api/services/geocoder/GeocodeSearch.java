// Stand-in for the AMap search SDK's geocoder. AMap's server can't be had, so reverse geocoding
// takes the address of the nearest place of the stand-in's data set (CityPlaces); a point farther
// than the query's radius plus 10 km from every place has no address. rCode 0 is success.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityPlaces;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onGeocodeSearched(GeocodeResult result, int rCode);

        void onRegeocodeSearched(RegeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public RegeocodeAddress getFromLocation(RegeocodeQuery query) {
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem p : CityPlaces.all()) {
            // The query's coordinate type is ignored here; AMap converts a GPS point before
            // looking it up.
            double d = CityPlaces.distance(query.getPoint(), p.getLatLonPoint());
            if (d < best) {
                best = d;
                nearest = p;
            }
        }
        if (nearest == null || best > query.getRadius() + 10000) {
            return new RegeocodeAddress("", "", "", "");
        }
        String format = CityPlaces.PROVINCE + CityPlaces.CITY + nearest.getAdName() + nearest.getSnippet();
        return new RegeocodeAddress(format, CityPlaces.PROVINCE, CityPlaces.CITY, nearest.getAdName());
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final RegeocodeResult result = new RegeocodeResult(query, getFromLocation(query));
                if (l == null) return;
                main.post(new Runnable() {
                    public void run() {
                        l.onRegeocodeSearched(result, 0);
                    }
                });
            }
        }, "regeocode").start();
    }
}
