/*
 * Reports whether a click comes within 500 ms of the previous call, using one timestamp shared by
 * every caller in the process.
 */
package com.fenlaza.main.utils;

public class DoubleClickUtils {
    private static final int SPACE_TIME = 500;
    private static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();

        // Example: calls at 1000 and 1400 ms give 400 ≤ 500, so true. The timestamp updates even
        // when true, so steady rapid tapping keeps returning true.
        boolean isDoubleClick = (currentTime - lastClickTime) <= SPACE_TIME;
        lastClickTime = currentTime;
        return isDoubleClick;
    }
}
