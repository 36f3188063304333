package com.weltetia.jdma.timing;

import com.weltetia.jdma.common.utils.SdkConfig;

public class TimeoutWatchdog {
    private long startTime;
    private long lastCheckTime;
    private boolean idle;

    public TimeoutWatchdog() {
        startTime = System.currentTimeMillis();
        lastCheckTime = System.currentTimeMillis();
        idle = true;
    }

    /**
     * Only this clears idle, which arms the next isTimedOut check.
     */
    public void markStarted() {
        idle = false;
        startTime = System.currentTimeMillis();
    }

    public boolean isTimedOut() {
        boolean result = false;
        long t = System.currentTimeMillis();
        long timeout = SdkConfig.timeoutInterval;

        // Timed out only when both the start and the previous check lie further back than the configured interval
        if (!idle && startTime > 0 && t - startTime > timeout &&
            t - lastCheckTime > timeout && timeout > 0) {

            result = true;
        }
        // Every check resets idle and the check time, so another timeout needs markStarted again
        // and a gap over the interval.
        idle = true;
        lastCheckTime = t;

        return result;
    }

}
