/*
 * Holds one tracked privacy item: key and name are fixed at construction, while value, count, pin
 * and timestamp stay mutable for later updates.
 */
package com.weltetia.sdk.baseinfo.record;

/**
 * 隐私信息，用于记录一条隐私信息。
 */
public final class PrivacyInfo {
    /**
     * 隐私信息关键字，如imei。
     */
    public final String key;
    /**
     * 隐私信息名称，用于显示。
     */
    public final String name;
    /**
     * 隐私信息值。
     */
    public String value;
    /**
     * 隐私信息重复个数。
     */
    public int count;
    /**
     * 登录用pin。
     */
    public String pin;
    /**
     * 该条隐私信息最新更新的时间。由于可能有多次调用，我们只记录最后一次。
     */
    public long timestamp;

    /**
     * Only key and name are set here; count and timestamp start at 0 until the first update.
     */
    public PrivacyInfo(String key, String name) {
        this.key = key;
        this.name = name;
    }
}
