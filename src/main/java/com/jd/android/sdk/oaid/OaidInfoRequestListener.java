package com.jd.android.sdk.oaid;

public interface OaidInfoRequestListener {
    /**
     * The result carries isSupport alongside the three identifier strings.
     */
    void onResult(OaidInfo oaidInfo);
}
