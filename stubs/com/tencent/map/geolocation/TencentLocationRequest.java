package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK's request: how often and how precisely to locate.
 */
public class TencentLocationRequest {
    private long interval = 5000;
    private boolean allowGPS = true;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Ignored here; the SDK uses it to pick the fix's detail.
     */
    public TencentLocationRequest setRequestLevel(int level) {
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public boolean isAllowGPS() {
        return allowGPS;
    }

    public TencentLocationRequest setAllowDirection(boolean allowDirection) {
        return this;
    }

    public TencentLocationRequest setIndoorLocationMode(boolean indoor) {
        return this;
    }

    public TencentLocationRequest setLocMode(int mode) {
        return this;
    }
}
