// Stand-in for the AMap SDK's projection: Web Mercator with 256-pixel tiles, the camera target at
// the centre of the map view, turned by the camera bearing.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public final class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double worldX(double lng, double size) {
        return (lng + 180.0) / 360.0 * size;
    }

    static double worldY(double lat, double size) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, lat))));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size;
    }

    static double lngOf(double x, double size) {
        return x / size * 360.0 - 180.0;
    }

    static double latOf(double y, double size) {
        double n = Math.PI - 2.0 * Math.PI * y / size;
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    /** Screen position (float) of a point, for drawing. */
    PointF toScreen(LatLng p) {
        CameraPosition c = map.getCameraPosition();
        double size = worldSize(c.zoom);
        double dx = worldX(p.longitude, size) - worldX(c.target.longitude, size);
        double dy = worldY(p.latitude, size) - worldY(c.target.latitude, size);
        if (dx > size / 2) dx -= size;
        else if (dx < -size / 2) dx += size;
        // Only the bearing turns the view and the camera tilt is ignored here, unlike the SDK,
        // whose projection follows the tilted camera.
        double t = Math.toRadians(-c.bearing);
        double rx = dx * Math.cos(t) - dy * Math.sin(t);
        double ry = dx * Math.sin(t) + dy * Math.cos(t);
        return new PointF((float) (map.width() / 2.0 + rx), (float) (map.height() / 2.0 + ry));
    }

    public Point toScreenLocation(LatLng p) {
        PointF f = toScreen(p);
        return new Point(Math.round(f.x), Math.round(f.y));
    }

    LatLng fromScreen(double sx, double sy) {
        CameraPosition c = map.getCameraPosition();
        double size = worldSize(c.zoom);
        double rx = sx - map.width() / 2.0, ry = sy - map.height() / 2.0;
        double t = Math.toRadians(c.bearing);
        double dx = rx * Math.cos(t) - ry * Math.sin(t);
        double dy = rx * Math.sin(t) + ry * Math.cos(t);
        double x = worldX(c.target.longitude, size) + dx;
        double y = Math.max(0, Math.min(size, worldY(c.target.latitude, size) + dy));
        return new LatLng(latOf(y, size), lngOf(x, size));
    }

    public LatLng fromScreenLocation(Point p) {
        return fromScreen(p.x, p.y);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.width(), h = map.height();
        LatLng nearLeft = fromScreen(0, h), nearRight = fromScreen(w, h);
        LatLng farLeft = fromScreen(0, 0), farRight = fromScreen(w, 0);
        double south = Math.min(Math.min(nearLeft.latitude, nearRight.latitude), Math.min(farLeft.latitude, farRight.latitude));
        double north = Math.max(Math.max(nearLeft.latitude, nearRight.latitude), Math.max(farLeft.latitude, farRight.latitude));
        double west = Math.min(Math.min(nearLeft.longitude, nearRight.longitude), Math.min(farLeft.longitude, farRight.longitude));
        double east = Math.max(Math.max(nearLeft.longitude, nearRight.longitude), Math.max(farLeft.longitude, farRight.longitude));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }
}
