package com.jd.sentry.strategy;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;

import org.json.JSONObject;

import performance.jd.jdreportperformance.JDReportInterface;
import performance.jd.jdreportperformance.entity.StategyEntity;

/**
 * 一类数据（typeId/chId）的上报策略：开关来自上报通道拉取的策略，数据经上报通道发送
 */
public class ReportStrategy {
    private final Context context;
    private final String typeId;
    private final String chId;

    public ReportStrategy(Context context, String typeId, String chId) {
        this.context = context;
        this.typeId = typeId;
        this.chId = chId;
    }

    public boolean isEnabled() {
        StategyEntity entity = JDReportInterface.getEntity(context, typeId, chId);
        // Enabled only when a strategy exists and its ret is exactly "1". A missing strategy means
        // disabled.
        return entity != null && "1".equals(entity.ret);
    }

    public void report(JSONObject data) {
        // Does not itself check isEnabled().
        ReportSdk.getReportsdk().sendData(data, "", typeId);
    }
}
