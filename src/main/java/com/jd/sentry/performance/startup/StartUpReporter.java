/*
 * Sends the startup report at most once per reporter instance. upload builds a StartUpInfo JSON
 * object, logs it, hands it to the configured startup strategy, and then empties the tracker's
 * records.
 */
package com.jd.sentry.performance.startup;

import com.jd.sentry.Sentry;
import com.jd.sentry.util.Log;

import org.json.JSONObject;


public class StartUpReporter {

    private boolean uploaded = false;


    private static StartUpReporter instance;

    public static synchronized StartUpReporter getInstance() {
        if (instance == null) {
            instance = new StartUpReporter();
        }
        return instance;
    }

    public void upload() {
        try {

            if (uploaded) {
                return;
            }

            // The flag is set before building, so a failure in building or reporting still blocks
            // later attempts.
            uploaded = true;
            final JSONObject info = buildInfo();
            Log.d("upload StartUp data >>> " + info);
            Sentry.getSentryConfig().getStartUpStratety().report(info);
            // Records are cleared only after report returns without throwing.
            StartUpTracker.getInstance().clear();
        } catch (Throwable e) {
            Log.e(e);
        }
    }


    private JSONObject buildInfo() {
        return new StartUpInfo().toJson();
    }
}
