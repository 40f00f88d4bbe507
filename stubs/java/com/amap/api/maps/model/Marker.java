// Stand-in for the AMap SDK's marker: a point on the in-memory map with an image, a title and a
// snippet; its info window is shown by the map view.
package com.amap.api.maps.model;

public final class Marker {
    /** What the map that holds the marker does for it. */
    public interface Owner {
        void removeMarker(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);

        boolean isInfoWindowShown(Marker marker);

        void markerChanged(Marker marker);
    }

    private final Owner owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private final float anchorU;
    private final float anchorV;
    private boolean visible;
    private boolean draggable;
    private float rotateAngle;
    private Object object;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.icon = options.icon;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.visible = options.visible;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        owner.markerChanged(this);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        owner.markerChanged(this);
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) owner.hideInfoWindow(this);
        owner.markerChanged(this);
    }

    public boolean isDraggable() {
        return draggable;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        owner.markerChanged(this);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void showInfoWindow() {
        owner.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        owner.hideInfoWindow(this);
    }

    public boolean isInfoWindowShown() {
        return owner.isInfoWindowShown(this);
    }

    public void remove() {
        owner.removeMarker(this);
    }

    public void destroy() {
        owner.removeMarker(this);
        object = null;
    }
}
