/*
 * Throttles periodic reports. It stores the last report time per key in the "PerfMonitorPeriod"
 * preferences and compares it against a period in milliseconds.
 */
package com.weltetia.wireless.jdsdk.perfmonitor.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 间隔上报计时器
 */
public class PeriodRecorder {

    private SharedPreferences prefs;
    private Context context;

    public PeriodRecorder(Context context){
        this.context = context;
        this.prefs = context.getSharedPreferences("PerfMonitorPeriod", Context.MODE_PRIVATE);
    }

    /**
     * Converts the first-install time from milliseconds to seconds. A failed lookup returns 0.
     */
    public long getInstallTimeSeconds(){
        long ts = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            ts = pInfo.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return ts / 1000;
    }

    public void saveTime(String keyName){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(keyName, System.currentTimeMillis());
        edit.apply();
    }

    /**
     * Blocks only when a positive time was saved and saved time plus period is still in the
     * future. Example: saved 1,000,000, period 60,000 and now 1,050,000 give 1,060,000 >
     * 1,050,000, so the method returns false. An empty key or a non-positive period always allows
     * reporting.
     */
    public boolean shouldReport(String keyName, long period){
        if(!TextUtils.isEmpty(keyName) && period > 0){
            long l = prefs.getLong(keyName, 0);
            if(l > 0 && (l + period) > System.currentTimeMillis())
                return false;
        }
        return true;
    }
}
