package com.weltetia.sdk.dialingtest.common.safe;

public class SafeApiHolder {

    /**
     * Null until setSafeApi; DialingTestManager then falls back to its own network lookup.
     */
    private static SafeApi safeApi;

    public static void setSafeApi(SafeApi safeApi) {
        SafeApiHolder.safeApi = safeApi;
    }

    public static SafeApi getSafeApi() {
        return safeApi;
    }
}
