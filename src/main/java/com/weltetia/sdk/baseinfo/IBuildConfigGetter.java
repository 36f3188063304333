package com.weltetia.sdk.baseinfo;

/**
 * 由应用提供的BuildConfig信息
 */
public interface IBuildConfigGetter {
    String getPackageName();

    String getVersionName();

    /**
     * BaseInfo returns the version values without the privacy check.
     */
    int getVersionCode();

    String getAppName();
}
