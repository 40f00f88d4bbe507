// Stand-in for the AMap search SDK's route planning. AMap's server can't be had, so a walking route
// is the straight line from start to end, one step long, with its computed length and a walking
// time at 1.2 m/s. rCode 0 is success.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.CityPlaces;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    public static final int WalkDefault = 0;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;

        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }

        public int getMode() {
            return mode;
        }
    }

    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The query's mode is ignored; every mode gives the same straight-line route.
     */
    public WalkRouteResult calculateWalkRoute(WalkRouteQuery query) {
        LatLonPoint from = query.getFromAndTo().getFrom(), to = query.getFromAndTo().getTo();
        float distance = (float) CityPlaces.distance(from, to);
        long duration = Math.round(distance / 1.2);
        List<LatLonPoint> line = new ArrayList<LatLonPoint>();
        line.add(from);
        line.add(to);
        WalkStep step = new WalkStep("向" + direction(from, to) + "步行" + Math.round(distance) + "米到达目的地",
                "", distance, duration, line);
        List<WalkStep> steps = new ArrayList<WalkStep>();
        steps.add(step);
        List<WalkPath> paths = new ArrayList<WalkPath>();
        paths.add(new WalkPath(distance, duration, steps));
        return new WalkRouteResult(query, paths, from, to);
    }

    public void calculateWalkRouteAsyn(final WalkRouteQuery query) {
        final OnRouteSearchListener l = listener;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            public void run() {
                final WalkRouteResult result = calculateWalkRoute(query);
                if (l == null) return;
                main.post(new Runnable() {
                    public void run() {
                        l.onWalkRouteSearched(result, 0);
                    }
                });
            }
        }, "walk-route").start();
    }

    /** The compass direction (one of eight, in Chinese) from a to b. */
    private static String direction(LatLonPoint a, LatLonPoint b) {
        double p1 = Math.toRadians(a.getLatitude()), p2 = Math.toRadians(b.getLatitude());
        double dl = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        double deg = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        String[] names = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };
        return names[(int) Math.round(deg / 45) % 8];
    }
}
