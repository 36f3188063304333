/*
 * Singleton timed reporter that plugs the resolver into TemplateReporter's steps. Fetching picks
 * batched rows from the three tables, preparing turns them into a JSONArray, and reporting sends
 * that array to the "apmReport" function. After a successful send, the rows are deleted. The same
 * row array travels through every step, so deletion targets the key ranges that were selected.
 */
package com.jd.amon.sdk.JdBaseReporter.core.timed;

import android.content.Context;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.entity.KeyValue;
import com.jd.amon.sdk.JdBaseReporter.utils.BodyEncoder;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.weltetia.lib.light_http_toolkit.http.RequestCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：定时上报者
 */
public class TimedReporter extends TemplateReporter<Object> {
    /**
     * Created along with the singleton on the first getInstance call, and reads the SDK context at
     * that moment for the database helper.
     */
    public ReportDataResolver resolver = new ReportDataResolver();

    private TimedReporter() {
    }

    /**
     * The holder class delays creation until getInstance is first called, and class initialization
     * makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final TimedReporter INSTANCE = new TimedReporter();
    }

    public static TimedReporter getInstance() {
        return TimedReporter.InstanceHolder.INSTANCE;
    }

    protected JSONArray resolveJson(ArrayList<KeyValue>[] batchData, ReportCallback callback) {
        return resolver.toJsonArray(batchData, callback);
    }

    @Override
    protected void doReport(Context context, ReportCallback callback, final ArrayList<KeyValue>[] lists, Object data) {
        // The cast holds because prepareReport returns the resolver's JSONArray.
        JSONArray array = (JSONArray) data;
        upload(context, callback, lists, array);
    }

    protected void upload(final Context context, final ReportCallback callback,
                          final ArrayList<KeyValue>[] lists, JSONArray array) {

        // A null or empty array returns without calling either callback method.
        if (array == null || array.length() <= 0) {
            return;
        }

        ReportSdk.getReportsdk().getRequestFactory().createHttpRequest().setFunctionId("apmReport")

                .setBody(BodyEncoder.buildReportJson(array)).setRequestCallback(new RequestCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    Logger2.debug("数据上报(onSuccess)");
                    // Rows are deleted before the response is parsed, so a non-JSON response still
                    // removes them, but the exception then skips callback.onSuccess.
                    onReported(lists);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject data = jsonObject.optJSONObject("data");
                    // The strategy is updated only when the response carries a "data" object.
                    if (data != null) {
                        ReportSdk.getReportsdk().getStrategy().updateStrategy(response);
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    Logger2.logException("handle response error", e);
                }
            }

            @Override
            public void onException(Throwable e, String response) {
                // Rows stay in their tables because onReported is not called on this path.
                callback.onFailure();
                Logger2.getLogger().e("RealReporter", "onError", new Exception("定时上报失败"));
                ReportSdk.getReportsdk().reportChannelException("定时上报数据失败",
                        new Exception("定时上报失败"));
            }
        }).enqueue();

    }

    @Override
    protected void onReported(ArrayList<KeyValue>[] data) {
        resolver.deleteSent(data);
    }

    @Override
    protected ArrayList<KeyValue>[] fetchRecords(long batchSize) {
        return resolver.selectBatches(batchSize);
    }

    @Override
    protected Object prepareReport(ArrayList<KeyValue>[] batchData, ReportCallback callback) {
        return resolveJson(batchData, callback);
    }

}
