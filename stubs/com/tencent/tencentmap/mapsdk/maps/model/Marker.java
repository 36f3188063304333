package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/**
 * Stand-in for the Tencent map SDK's marker: one placed MarkerOptions, removable from its map.
 */
public class Marker {
    private final MarkerOptions options;
    private final List<Marker> map;
    private float zIndex;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.options = options;
        this.map = map;
    }

    public String getTitle() {
        return options.getTitle();
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void remove() {
        map.remove(this);
    }
}
