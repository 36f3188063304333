package com.weltetia.sdk.uuid;

import android.util.Log;

public final class UuidLog {
    /**
     * Off by default; set it to true to send messages to logcat under the tag UUID.
     */
    public static boolean debug = false;

    public static void log(String msg) {
        if (debug) {
            Log.d("UUID", msg);
        }
    }
}
