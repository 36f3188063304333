package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Tencent map SDK's MapView (a native map renderer that cannot run here): a plain view with one
 * TencentMap, which keeps what the app puts on the map so that it can be read back. Destroying the view turns
 * the location layer off, as the SDK does.
 */
public class MapView extends FrameLayout {
    private TencentMap map;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        if (map == null) {
            map = new TencentMap();
        }
        return map;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        if (map != null) {
            map.setMyLocationEnabled(false);
        }
    }
}
