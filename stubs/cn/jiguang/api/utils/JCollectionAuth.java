package cn.jiguang.api.utils;

import android.content.Context;

/**
 * Stand-in for JPush's data-collection consent switch (a push service that cannot run here).
 */
public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }
}
