package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

/**
 * Stand-in for the Tencent map SDK's polyline: one placed PolylineOptions, removable from its map.
 */
public class Polyline {
    private final PolylineOptions options;
    private final List<Polyline> map;

    public Polyline(PolylineOptions options, List<Polyline> map) {
        this.options = options;
        this.map = map;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public int getColor() {
        return options.getColor();
    }

    public void remove() {
        map.remove(this);
    }
}
