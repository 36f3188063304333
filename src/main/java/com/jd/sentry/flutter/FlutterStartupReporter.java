/*
 * Sends Flutter startup data at most once per process, and only when the config enables Flutter
 * startup reporting. Callers reach the single shared instance through getInstance.
 */
package com.jd.sentry.flutter;

import com.jd.sentry.Sentry;
import com.jd.sentry.strategy.ReportStrategy;
import com.jd.sentry.util.Log;

import org.json.JSONObject;

/**
 * 确保只会执行一次
 * 只有isEnableFlutterStartup时才上报startup接口
 */
public class FlutterStartupReporter {
    private static FlutterStartupReporter instance;

    /**
     * The flag is volatile, so a value written on one thread is seen by others. The check and the
     * set are not one atomic step.
     */
    private volatile boolean reported = false;

    public static synchronized FlutterStartupReporter getInstance(){
        if(instance == null)
            instance = new FlutterStartupReporter();

        return instance;
    }

    public void reportStartup(JSONObject obj) {
        try
        {
            if(reported){
                return;
            }

            // The flag is set before the enabled check, so a call made while reporting is disabled
            // still uses up the single chance to report.
            reported = true;

            if(!Sentry.getSentryConfig().isEnableFlutterStartup()){
                Log.d("report flutter startup time data not enabled");
                return;
            }

            Log.d("upload flutter Startup data >>> " + obj);

            ReportStrategy strategy = Sentry.getSentryConfig().getFlutterStartUpStrategy();
            strategy.report(obj);
        }catch (Throwable t){
            Log.e(t);
        }


    }
}
