package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Stand-in for the Tencent map SDK's marker options (where, which icon, title).
 */
public class MarkerOptions {
    private BitmapDescriptor icon;
    private LatLng position;
    private String title;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enable) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /**
     * Ignored; the SDK places the icon by this anchor.
     */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
