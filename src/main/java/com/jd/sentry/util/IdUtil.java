package com.jd.sentry.util;

import java.util.UUID;

/**
 * 记录与进程启动的标识
 */
public class IdUtil {
    private static final String LAUNCH_ID = generateId();

    /**
     * Every call returns a fresh random UUID, unlike getLaunchId().
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /**
     * 本次进程启动的标识，同一进程内的所有上报相同
     */
    public static String getLaunchId() {
        return LAUNCH_ID;
    }
}
