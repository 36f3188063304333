/*
 * Reads device memory from ActivityManager and this process's total PSS from Debug on each tick,
 * then passes app bytes, available device bytes and total device bytes to the callback.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.sampling;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;

public class MemorySampler extends PeriodicTask {
    private MemoryCallback callback;

    public interface MemoryCallback{
        void onMemory(long appMemoryBytes, long deviceMemAvailable, long deviceMemTotal);
    }

    public MemorySampler(Context context, long startDelayMs, long intervalMs, MemoryCallback callback){
        super(context, startDelayMs, intervalMs);
        this.callback = callback;
    }

    @Override
    void sample() {
        if (context == null){
            return;
        }
        // "activity" is the ActivityManager service name; any other result ends the sample.
        Object obj = context.getSystemService("activity");
        if (!(obj instanceof ActivityManager)){
            return;
        }
        ActivityManager activityManager = (ActivityManager)obj;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        try {
            long deviceMemAvailable = memoryInfo.availMem;
            long deviceMemTotal = 0;
            // totalMem exists only from API 16, so older devices report the total as 0.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                deviceMemTotal = memoryInfo.totalMem;
            }
            Debug.MemoryInfo dmi = new Debug.MemoryInfo();
            Debug.getMemoryInfo(dmi);
            int totalPss;
            totalPss = dmi.getTotalPss();
            if (totalPss < 0) {
                return;
            }
            // getTotalPss is in kilobytes, so 51200 becomes 52,428,800 bytes; a negative value has
            // already skipped the callback.
            long appMemoryBytes = totalPss*1024L;
            if (callback != null) {
                callback.onMemory(appMemoryBytes, deviceMemAvailable, deviceMemTotal);
            }
        }catch (Exception e) {
            return;
        }
    }
}
