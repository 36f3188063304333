/*
 * Holds the process Application in a static field; only the first non-null value passed to
 * setApplication is kept.
 */
package cn.zenbedex.mobprobe.app;

import android.app.Application;

public class ApplicationHolder {

    private static Application app;

    public static Application getApplication() {
        return app;
    }

    public static void setApplication(Application application) {
        if (app == null) {
            app = application;
        }
    }
}
