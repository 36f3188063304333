package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for JPush (a push service that cannot run here): init registers this device once and keeps its
 * registration id, as the service hands it back; no pushes arrive.
 */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean inited;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        if (!sp.contains("registrationId")) {
            // Made up locally; JPush gets the id from its server.
            sp.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
        inited = true;
    }

    public static String getRegistrationID(Context context) {
        if (!inited) {
            return "";
        }
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registrationId", "");
    }
}
