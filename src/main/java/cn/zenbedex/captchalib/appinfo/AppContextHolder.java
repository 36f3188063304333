/*
 * Holds one process-wide Context in a static field; setContext keeps the first non-null value it
 * receives and ignores every later call.
 */
package cn.zenbedex.captchalib.appinfo;

import android.content.Context;

public class AppContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        if(AppContextHolder.context == null){
            AppContextHolder.context = context;
        }
    }

    public static Context getContext() {
        return context;
    }
}
