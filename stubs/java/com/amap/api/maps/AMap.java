// Stand-in for the AMap SDK's map: a plain in-memory model (markers, lines, camera) shown by its
// MapView, with no tiles and no rendering engine. The listeners are called on the main thread as
// the SDK calls them: camera changes after moveCamera, clicks and long clicks from the view's
// touches, onMapLoaded once the view has its size.
package com.amap.api.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.Owner, Polyline.Owner {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapScreenShotListener {
        void onMapScreenShot(Bitmap bitmap);
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    final List<Marker> markers = new ArrayList<Marker>();
    final List<Polyline> polylines = new ArrayList<Polyline>();
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private boolean traffic;

    InfoWindowAdapter infoWindowAdapter;
    OnCameraChangeListener cameraChangeListener;
    OnMapClickListener mapClickListener;
    OnMapLongClickListener mapLongClickListener;
    OnMarkerClickListener markerClickListener;
    OnInfoWindowClickListener infoWindowClickListener;
    OnMapLoadedListener mapLoadedListener;
    OnMapTouchListener mapTouchListener;
    OnMarkerDragListener markerDragListener;

    AMap(MapView view) {
        this.view = view;
    }

    int width() {
        return view.getWidth();
    }

    int height() {
        return view.getHeight();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline line = new Polyline(this, options);
        polylines.add(line);
        view.invalidate();
        return line;
    }

    public void clear() {
        view.hideInfoWindow();
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera), true);
    }

    void setCamera(CameraPosition c, boolean finished) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, c.zoom));
        float bearing = ((c.bearing % 360f) + 360f) % 360f;
        camera = new CameraPosition(c.target != null ? c.target : camera.target, zoom, c.tilt, bearing);
        view.invalidate();
        view.requestLayout();
        final CameraPosition now = camera;
        final OnCameraChangeListener l = cameraChangeListener;
        if (l == null) return;
        main.post(new Runnable() {
            public void run() {
                l.onCameraChange(now);
            }
        });
        if (finished) cameraChangeFinished();
    }

    void cameraChangeFinished() {
        final CameraPosition now = camera;
        final OnCameraChangeListener l = cameraChangeListener;
        if (l == null) return;
        main.post(new Runnable() {
            public void run() {
                l.onCameraChangeFinish(now);
            }
        });
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    /** Metres per pixel at the camera target. */
    public float getScalePerPixel() {
        double size = Projection.worldSize(camera.zoom);
        return (float) (Math.cos(Math.toRadians(camera.target.latitude)) * 2 * Math.PI * 6378137.0 / size);
    }

    /** The visible markers inside the visible part of the map. */
    public List<Marker> getMapScreenMarkers() {
        LatLngBounds bounds = projection.getVisibleRegion().latLngBounds;
        List<Marker> list = new ArrayList<Marker>();
        for (Marker m : markers) {
            if (m.isVisible() && m.getPosition() != null && bounds.contains(m.getPosition())) list.add(m);
        }
        return list;
    }

    public void getMapScreenShot(final OnMapScreenShotListener listener) {
        int w = Math.max(1, view.getWidth()), h = Math.max(1, view.getHeight());
        // The shot holds only this stub's grid, lines and markers, not SDK map tiles.
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        main.post(new Runnable() {
            public void run() {
                listener.onMapScreenShot(bitmap);
            }
        });
    }

    public Projection getProjection() {
        return projection;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only tints the background; unlike the SDK, no traffic data is drawn.
     */
    public void setTrafficEnabled(boolean enabled) {
        traffic = enabled;
        view.invalidate();
    }

    public boolean isTrafficEnabled() {
        return traffic;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener l) {
        mapLongClickListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        mapLoadedListener = l;
    }

    public void setOnMapTouchListener(OnMapTouchListener l) {
        mapTouchListener = l;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener l) {
        markerDragListener = l;
    }

    // Marker.Owner and Polyline.Owner

    public void removeMarker(Marker marker) {
        if (view.infoWindowMarker() == marker) view.hideInfoWindow();
        markers.remove(marker);
        view.invalidate();
    }

    public void showInfoWindow(Marker marker) {
        if (markers.contains(marker) && marker.isVisible()) view.showInfoWindow(marker);
    }

    public void hideInfoWindow(Marker marker) {
        if (view.infoWindowMarker() == marker) view.hideInfoWindow();
    }

    public boolean isInfoWindowShown(Marker marker) {
        return view.infoWindowMarker() == marker;
    }

    public void markerChanged(Marker marker) {
        view.invalidate();
        if (view.infoWindowMarker() == marker) view.requestLayout();
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
        view.invalidate();
    }
}
