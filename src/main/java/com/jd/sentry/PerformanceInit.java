/*
 * Sets up the performance reporting library from a Sentry configuration. init copies settings and
 * device details into an InitInformation, attaches a controller that the library can call back
 * into, and then calls JDPerformance.init. getScreenSize supplies the screen field. A null config
 * does nothing, and any exception during setup is printed and swallowed, so init never throws to
 * its caller.
 */
package com.jd.sentry;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.jd.sentry.util.Log;

import performance.jd.jdreportperformance.JDPerformance;
import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.minterface.InitInformation;

public class PerformanceInit {
    /**
     * Reads the default display's metrics through the window service and formats them as
     * "width*height", for example "1080*1920". Any exception during the lookup gives an empty
     * string, so init still goes ahead without screen info.
     */
    public static String getScreenSize(Application context) {
        try {
            Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            return displayMetrics.widthPixels + "*" + displayMetrics.heightPixels;
        } catch (Exception unused) {
            return "";
        }
    }

    public static void init(final Application application, final SentryConfig sentryConfig) {
        // Without a config the library is never initialized, and no error is reported.
        if (sentryConfig == null) {
            return;
        }
        try {
            InitInformation initInformation = new InitInformation();
            // Debug mode also switches the report interface to its test environment before
            // initialization.
            if (sentryConfig.isDebug()) {
                JDReportInterface.setTestEnv(true);
            }
            // The log level is set only when logging is enabled; otherwise InitInformation keeps
            // its default.
            if (sentryConfig.isLoggable()) {
                initInformation.logLevel = 1;
            }
            initInformation.deviceManufacture = Build.MANUFACTURER;
            initInformation.screenInfo = getScreenSize(application);
            initInformation.guid = sentryConfig.getUuid();
            Log.i("JDPerformanceInit", "uuid = " + sentryConfig.getUuid());
            initInformation.env = "2";
            initInformation.appId = AppIdCodec.encode(sentryConfig.getAppid());

            initInformation.debug = sentryConfig.isDebug();
            // The controller answers the library's callbacks. The account id is read from the
            // config each time it is asked for, so the current pin is returned. Mode is always
            // "0", reporting is never closed, and every host lookup gives an empty string.
            initInformation.controller = new InitInformation.IPerformanceController() {
                @Override
                public String getAccountId() {
                    return sentryConfig != null ? sentryConfig.getPin() : "";
                }

                @Override
                public String getCurrentMode() {
                    return "0";
                }

                @Override
                public boolean isCloseReporting() {
                    return false;
                }

                @Override
                public String queryIpByHost(String str) {
                    return "";
                }
            };
            // Exceptions from any step above, including this call, are caught below and only
            // printed.
            JDPerformance.init(application, true, initInformation);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
