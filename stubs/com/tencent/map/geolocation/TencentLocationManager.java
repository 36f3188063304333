package com.tencent.map.geolocation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Tencent location SDK (a device service that cannot run here): fixes come from Android's
 * own LocationManager (GPS, else network provider). As in the SDK nothing is located before the user agreed
 * to the privacy policy; requests then answer with an error code. There is one manager per application.
 */
public class TencentLocationManager {
    public static final int ERROR_PRIVACY = 1;
    public static final int ERROR_NO_PROVIDER = 2;
    private static boolean userAgreePrivacy;
    private static TencentLocationManager instance;
    private final Context app;
    private final LocationManager system;
    private final Map<TencentLocationListener, LocationListener> listeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        app = context.getApplicationContext();
        system = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return request(request, listener, looper, false);
    }

    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        return request(request, listener, looper, true);
    }

    @SuppressLint("MissingPermission")
    private int request(TencentLocationRequest request, TencentLocationListener listener, Looper looper, boolean single) {
        if (!userAgreePrivacy) {
            return ERROR_PRIVACY;
        }
        String provider = request.isAllowGPS() && system.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (!system.isProviderEnabled(provider)) {
            return ERROR_NO_PROVIDER;
        }
        removeUpdates(listener);
        LocationListener systemListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (single) {
                    removeUpdates(listener);
                }
                listener.onLocationChanged(new Fix(location), TencentLocation.ERROR_OK, "OK");
            }

            @Override
            public void onProviderEnabled(String name) {
                listener.onStatusUpdate(name, 1, "enabled");
            }

            @Override
            public void onProviderDisabled(String name) {
                listener.onStatusUpdate(name, 0, "disabled");
            }
        };
        listeners.put(listener, systemListener);
        system.requestLocationUpdates(provider, request.getInterval(), 0, systemListener,
                looper != null ? looper : Looper.getMainLooper());
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener systemListener = listeners.remove(listener);
        if (systemListener != null) {
            system.removeUpdates(systemListener);
        }
    }

    private static class Fix implements TencentLocation {
        private final Location location;

        Fix(Location location) {
            this.location = location;
        }

        @Override public double getLatitude() { return location.getLatitude(); }
        @Override public double getLongitude() { return location.getLongitude(); }
        @Override public float getAccuracy() { return location.getAccuracy(); }
        @Override public String getProvider() { return location.getProvider(); }
    }
}
