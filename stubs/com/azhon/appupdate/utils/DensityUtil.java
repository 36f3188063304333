package com.azhon.appupdate.utils;

import android.content.Context;

/**
 * Stand-in for azhon AppUpdate's DensityUtil (com.azhon:appupdate 3.x, not served): dp to px.
 */
public final class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
