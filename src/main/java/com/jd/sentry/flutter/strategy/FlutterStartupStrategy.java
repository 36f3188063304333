/*
 * Report strategy for Flutter startup data. It passes "25" and "1" to the base strategy, matching
 * the typeId and chId the startup reporter writes.
 */
package com.jd.sentry.flutter.strategy;

import android.content.Context;

import com.jd.sentry.strategy.ReportStrategy;

public class FlutterStartupStrategy extends ReportStrategy {
    public FlutterStartupStrategy(Context context) {
        super(context, "25", "1");
    }
}
