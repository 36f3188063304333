package com.fenlaza.common.adapter;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * 屏幕适配：按设计稿宽（或高）的 dp 数改写当前页面的 density
 */
public class ScreenAutoAdapter {
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;

    /**
     * Captured once at setup. Zero means setup has not run, and match then uses the current
     * metrics.
     */
    private static float appDensity;
    private static float appScaledDensity;

    public static void setup(final Application application) {
        final DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        if (appDensity == 0) {
            appDensity = displayMetrics.density;
            appScaledDensity = displayMetrics.scaledDensity;
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // After a font size change, the scaled density is refreshed so that adapted
                    // text follows the user's setting.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        appScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {
                }
            });
        }
    }

    public static void match(Context context, float designSize) {
        match(context, designSize, WIDTH);
    }

    /**
     * @param designSize 设计稿宽（或高）的 dp 数
     * @param base       WIDTH 按宽适配，HEIGHT 按高适配
     */
    public static void match(Context context, float designSize, int base) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = appDensity == 0 ? displayMetrics.density : appDensity;
        float scaledDensity = appDensity == 0 ? displayMetrics.scaledDensity : appScaledDensity;
        // Example: 1080 px wide with designSize 360 gives density 3, so 1 dp is 3 px. designSize
        // must be above zero.
        float targetDensity = (base == HEIGHT ? displayMetrics.heightPixels : displayMetrics.widthPixels) / designSize;
        displayMetrics.density = targetDensity;
        // Keeps the original font ratio. For example, density 2.75 and scaled 3.3 give a ratio of
        // 1.2, so 3 becomes 3.6.
        displayMetrics.scaledDensity = targetDensity * (scaledDensity / density);
        // 160 dpi corresponds to density 1, so density 3 gives 480.
        displayMetrics.densityDpi = (int) (160 * targetDensity);
    }
}
