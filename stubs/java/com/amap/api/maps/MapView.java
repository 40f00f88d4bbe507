// Stand-in for the AMap SDK's map view: a plain view that draws the in-memory AMap (a background
// grid that moves with the camera, the lines and the markers) and shows one marker's info window.
// Taps, long presses, drags and double taps reach the map's listeners as with the SDK.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private static final String STATE_KEY = "com.amap.api.maps.camera";

    private final AMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;
    private final float density;
    private boolean loaded;
    private boolean dragging;
    private Marker infoMarker;
    private View infoView;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        map = new AMap(this);
        gestures = new GestureDetector(context, new Gestures());
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        double[] c = savedInstanceState.getDoubleArray(STATE_KEY);
        if (c != null && c.length == 5) {
            map.setCamera(new CameraPosition(new LatLng(c[0], c[1]), (float) c[2], (float) c[3], (float) c[4]), true);
        }
    }

    /**
     * Does nothing, unlike the SDK's onResume, which restarts map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Only hides the info window; the SDK's onDestroy also releases the map.
     */
    public void onDestroy() {
        hideInfoWindow();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition c = map.getCameraPosition();
        outState.putDoubleArray(STATE_KEY, new double[] { c.target.latitude, c.target.longitude, c.zoom, c.tilt, c.bearing });
    }

    Marker infoWindowMarker() {
        return infoMarker;
    }

    void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View v = null;
        if (map.infoWindowAdapter != null) {
            v = map.infoWindowAdapter.getInfoWindow(marker);
            if (v == null) {
                View contents = map.infoWindowAdapter.getInfoContents(marker);
                if (contents != null) {
                    FrameLayout frame = new FrameLayout(getContext());
                    frame.setBackgroundColor(Color.WHITE);
                    frame.addView(contents);
                    v = frame;
                }
            }
        }
        if (v == null) {
            TextView text = new TextView(getContext());
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.BLACK);
            int pad = (int) (6 * density);
            text.setPadding(pad, pad, pad, pad);
            String s = marker.getTitle() == null ? "" : marker.getTitle();
            if (marker.getSnippet() != null && marker.getSnippet().length() > 0) s += "\n" + marker.getSnippet();
            text.setText(s);
            v = text;
        }
        if (!v.hasOnClickListeners()) {
            v.setOnClickListener(new OnClickListener() {
                public void onClick(View view) {
                    if (map.infoWindowClickListener != null) map.infoWindowClickListener.onInfoWindowClick(marker);
                }
            });
        }
        if (v.getParent() instanceof android.view.ViewGroup) ((android.view.ViewGroup) v.getParent()).removeView(v);
        infoMarker = marker;
        infoView = v;
        addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    void hideInfoWindow() {
        if (infoView != null) removeView(infoView);
        infoView = null;
        infoMarker = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoView != null && infoMarker != null && infoMarker.getPosition() != null) {
            PointF p = map.getProjection().toScreen(infoMarker.getPosition());
            Bitmap icon = iconOf(infoMarker);
            float iconTop = icon != null ? icon.getHeight() * infoMarker.getAnchorV() : 16 * density;
            int w = infoView.getMeasuredWidth(), h = infoView.getMeasuredHeight();
            int l = Math.round(p.x - w / 2f), t = Math.round(p.y - iconTop - h);
            infoView.layout(l, t, l + w, t + h);
        }
        if (!loaded && getWidth() > 0 && getHeight() > 0) {
            loaded = true;
            post(new Runnable() {
                public void run() {
                    if (map.mapLoadedListener != null) map.mapLoadedListener.onMapLoaded();
                }
            });
        }
    }

    private Bitmap iconOf(Marker m) {
        BitmapDescriptor d = m.getIcon();
        return d == null ? null : d.getBitmap(getResources());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawColor(map.isTrafficEnabled() ? Color.rgb(0xe8, 0xf3, 0xe4) : Color.rgb(0xf2, 0xef, 0xe9));
        drawGrid(canvas, w, h);
        for (Polyline line : map.polylines) {
            if (line.isVisible()) drawLine(canvas, line);
        }
        for (Marker m : map.markers) {
            if (m.isVisible() && m.getPosition() != null) drawMarker(canvas, m);
        }
    }

    private void drawGrid(Canvas canvas, int w, int h) {
        CameraPosition c = map.getCameraPosition();
        double size = Projection.worldSize(c.zoom);
        double cx = Projection.worldX(c.target.longitude, size), cy = Projection.worldY(c.target.latitude, size);
        float step = 256f;
        float ox = (float) (w / 2.0 - (cx % step)), oy = (float) (h / 2.0 - (cy % step));
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setStrokeWidth(1f);
        paint.setColor(Color.rgb(0xd8, 0xd4, 0xcc));
        canvas.save();
        canvas.rotate(-c.bearing, w / 2f, h / 2f);
        int span = (int) Math.ceil(Math.hypot(w, h) / step) + 1;
        for (int i = -span; i <= span; i++) {
            float x = ox + i * step, y = oy + i * step;
            canvas.drawLine(x, -span * step, x, span * step, paint);
            canvas.drawLine(-span * step, y, span * step, y, paint);
        }
        canvas.restore();
    }

    private void drawLine(Canvas canvas, Polyline line) {
        List<LatLng> points = line.getPoints();
        if (points.size() < 2) return;
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            PointF p = map.getProjection().toScreen(points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(line.getWidth());
        paint.setColor(line.getColor());
        paint.setPathEffect(line.isDottedLine() ? new DashPathEffect(new float[] { line.getWidth() * 1.5f, line.getWidth() }, 0) : null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }

    private void drawMarker(Canvas canvas, Marker m) {
        PointF p = map.getProjection().toScreen(m.getPosition());
        Bitmap icon = iconOf(m);
        canvas.save();
        canvas.rotate(-m.getRotateAngle(), p.x, p.y);
        if (icon != null) {
            canvas.drawBitmap(icon, p.x - icon.getWidth() * m.getAnchorU(), p.y - icon.getHeight() * m.getAnchorV(), null);
        } else {
            float r = 8 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
            canvas.drawCircle(p.x, p.y - r, r, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(p.x, p.y - r, r / 3, paint);
        }
        canvas.restore();
    }

    /** The top-most visible marker whose image covers the screen point, or null. */
    private Marker markerAt(float x, float y) {
        List<Marker> markers = map.markers;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker m = markers.get(i);
            if (!m.isVisible() || m.getPosition() == null) continue;
            PointF p = map.getProjection().toScreen(m.getPosition());
            Bitmap icon = iconOf(m);
            float mw = icon != null ? icon.getWidth() : 16 * density, mh = icon != null ? icon.getHeight() : 16 * density;
            float slop = 4 * density;
            float l = p.x - mw * m.getAnchorU(), t = p.y - mh * m.getAnchorV();
            if (x >= l - slop && x <= l + mw + slop && y >= t - slop && y <= t + mh + slop) return m;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (map.mapTouchListener != null) map.mapTouchListener.onTouch(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
            dragging = false;
            map.cameraChangeFinished();
        }
        return true;
    }

    /**
     * No pinch or two-finger gestures are handled here, and these gestures ignore UiSettings,
     * unlike the SDK map.
     */
    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Marker m = markerAt(e.getX(), e.getY());
            if (m != null) {
                if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(m)) m.showInfoWindow();
            } else if (map.mapClickListener != null) {
                map.mapClickListener.onMapClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (map.mapLongClickListener != null) {
                map.mapLongClickListener.onMapLongClick(map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY())));
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            CameraPosition c = map.getCameraPosition();
            LatLng target = map.getProjection().fromScreen(getWidth() / 2.0 + distanceX, getHeight() / 2.0 + distanceY);
            dragging = true;
            map.setCamera(new CameraPosition(target, c.zoom, c.tilt, c.bearing), false);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            map.moveCamera(CameraUpdateFactory.zoomIn());
            return true;
        }
    }
}
