/*
 * Report strategy for Flutter page data. It passes "11" and "1" to the base strategy, the same
 * typeId and chId that the page reporter writes.
 */
package com.jd.sentry.flutter.strategy;

import android.content.Context;

import com.jd.sentry.strategy.ReportStrategy;

public class FlutterPageStrategy extends ReportStrategy {

    public FlutterPageStrategy(Context context) {
        super(context, "11", "1");
    }
}
