// Stand-in for the AMap SDK's offline map manager: it keeps a small list of cities and their states
// in memory; a city whose data file is on the device (amap/offlinemap/<code>.dat on the external
// storage) counts as downloaded, and removing it deletes that file. There are no map tiles to fetch
// here, so a download fails at once: downloadByCityName answers false and the listener hears the
// error status, as with the SDK when the download can't be made.
package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OfflineMapManager {
    /** Download status codes reported to the listener. */
    static final int STATUS_ERROR = -1;
    static final int STATUS_SUCCESS = 4;

    public interface OfflineMapDownloadListener {
        void onDownload(int status, int completeCode, String name);
    }

    private final OfflineMapDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();

    public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
        this.listener = listener;
        cities.add(new OfflineMapCity("青岚市", "0990", 18874368L));
        cities.add(new OfflineMapCity("云汀市", "0991", 15204352L));
        cities.add(new OfflineMapCity("石岙市", "0992", 11534336L));
        cities.add(new OfflineMapCity("澄江市", "0993", 9437184L));
        cities.add(new OfflineMapCity("鹭汀市", "0593", 13631488L));
        cities.add(new OfflineMapCity("洪岚市", "0791", 16777216L));
        for (OfflineMapCity c : cities) {
            if (dataFile(c).exists()) {
                c.setState(STATUS_SUCCESS);
                c.setCompleteCode(100);
            }
        }
    }

    private static File dataFile(OfflineMapCity c) {
        return new File(Environment.getExternalStorageDirectory(), "amap/offlinemap/" + c.getCode() + ".dat");
    }

    private OfflineMapCity find(String name) {
        if (name == null) return null;
        for (OfflineMapCity c : cities) {
            if (c.getCity().equals(name) || c.getCity().equals(name + "市") || c.getCode().equals(name)) return c;
        }
        return null;
    }

    private static OfflineMapCity copy(OfflineMapCity c) {
        OfflineMapCity o = new OfflineMapCity(c.getCity(), c.getCode(), c.getSize());
        o.setState(c.getState());
        o.setCompleteCode(c.getcompleteCode());
        return o;
    }

    /** All cities that have offline data. */
    public ArrayList<OfflineMapCity> getOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity c : cities) list.add(copy(c));
        return list;
    }

    /** The cities whose data is on the device. */
    public ArrayList<OfflineMapCity> getDownloadOfflineMapCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity c : cities) {
            if (c.getState() == STATUS_SUCCESS) list.add(copy(c));
        }
        return list;
    }

    /** The cities whose download is under way (neither done, failed nor idle). */
    public ArrayList<OfflineMapCity> getDownloadingCityList() {
        ArrayList<OfflineMapCity> list = new ArrayList<OfflineMapCity>();
        for (OfflineMapCity c : cities) {
            if (c.getState() != STATUS_SUCCESS && c.getState() != STATUS_ERROR && c.getState() != 0) list.add(copy(c));
        }
        return list;
    }

    public boolean downloadByCityName(final String name) {
        OfflineMapCity c = find(name);
        if (c != null) {
            c.setState(STATUS_ERROR);
            c.setCompleteCode(0);
        }
        if (listener != null) {
            main.post(new Runnable() {
                public void run() {
                    listener.onDownload(STATUS_ERROR, 0, name);
                }
            });
        }
        return false;
    }

    /** Whether newer data than the device's exists for the city; an unknown city is an error. */
    public boolean updateOfflineCityByName(String name) throws AMapException {
        if (find(name) == null) throw new AMapException("no offline data for city " + name);
        return false;
    }

    /**
     * The body is empty here because no download is ever under way; the SDK's pause halts the
     * running download.
     */
    public void pause() {
    }

    public void remove(String name) {
        OfflineMapCity c = find(name);
        if (c != null) {
            dataFile(c).delete();
            c.setState(0);
            c.setCompleteCode(0);
        }
    }
}
