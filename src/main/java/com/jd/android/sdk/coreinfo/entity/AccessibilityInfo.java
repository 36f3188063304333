package com.jd.android.sdk.coreinfo.entity;

/**
 * 无障碍服务信息
 */
public class AccessibilityInfo<T> {
    public boolean enabled;
    /**
     * Plain field holder; the element type of values is chosen by T.
     */
    public T[] values;
    public String errorMsg;
    public Throwable e;
}
