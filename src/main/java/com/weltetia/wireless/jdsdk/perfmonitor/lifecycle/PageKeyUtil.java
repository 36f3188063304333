package com.weltetia.wireless.jdsdk.perfmonitor.lifecycle;

import android.app.Activity;

public class PageKeyUtil {

    /**
     * 页面标识：activity类名
     */
    public static String getPageKey(Activity activity) {
        // Uses the fully qualified name, so activities with the same simple name in different
        // packages stay apart.
        return activity.getClass().getName();
    }
}
