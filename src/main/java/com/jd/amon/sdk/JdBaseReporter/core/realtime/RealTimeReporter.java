/*
 * Queues JSON records and sends them from one background thread to the "apmReport" function as
 * soon as they arrive. Each incoming list is tagged with the external token under "sdkVersion" and
 * put on an unbounded queue. The worker takes each batch, rebuilds it as a JSONArray and enqueues
 * an HTTP request. A failed request stores the records in the CORE table of the report database,
 * and a successful one passes the response to the strategy. Nothing queued is sent until start has
 * run.
 */
package com.jd.amon.sdk.JdBaseReporter.core.realtime;

import android.content.Context;
import android.text.TextUtils;

import com.jd.amon.sdk.JdBaseReporter.ReportSdk;
import com.jd.amon.sdk.JdBaseReporter.core.BaseReporter;
import com.jd.amon.sdk.JdBaseReporter.storage.ReportDbHelper;
import com.jd.amon.sdk.JdBaseReporter.utils.BodyEncoder;
import com.jd.amon.sdk.JdBaseReporter.utils.Logger2;
import com.weltetia.lib.light_http_toolkit.http.RequestCallback;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：实时上报者
 */
public class RealTimeReporter extends BaseReporter {
    /**
     * Unbounded, so offer never rejects a batch; producers never block, and the worker blocks on
     * take until data arrives.
     */
    private LinkedBlockingQueue<ArrayList<JSONObject>> queue = new LinkedBlockingQueue<ArrayList<JSONObject>>();

    private Thread thread;

    Runnable worker = new Runnable() {

        @Override
        public void run() {
            // Loops for the life of the thread; any Throwable from one batch is logged and
            // reported as a channel exception, and the next batch is still taken.
            while (true) {
                try {
                    ArrayList<JSONObject> list = queue.take();
                    Logger2.debug("获取数据并进行上报");
                    upload(convert(list));
                } catch (Throwable e) {
                    Logger2.getLogger().e("实时上报异常", e);
                    ReportSdk.getReportsdk().reportChannelException("实时上报异常", e);
                }
            }
        }
    };

    public RealTimeReporter(Context context) {
        this.context = context;
        this.thread = new Thread(worker, "realTime-Thread");
        Logger2.debug("实时上报模块初始化");
    }


    /**
     * Returns null for a null or empty list, which upload treats as nothing to send. Each object
     * is re-parsed from its text into a new JSONObject, so later edits to the caller's objects do
     * not change the array; an object whose text fails to parse is logged and skipped.
     */
    private JSONArray convert(ArrayList<JSONObject> list) {
        if (null == list || list.size() <= 0) {
            return null;
        }
        JSONArray arr = new JSONArray();
        for (JSONObject obj : list) {
            String str = obj.toString();
            if (!TextUtils.isEmpty(str)) {
                try {
                    arr.put(new JSONObject(str));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logger2.getLogger().e("list2JsonArray异常", e);
                }
            }
        }
        return arr;
    }


    private void upload(final JSONArray array) {
        if (array == null || array.length() == 0) {
            return;
        }
        Logger2.debug("数据不为空 开启网络请求");
        ReportSdk.getReportsdk().getRequestFactory().createHttpRequest().setFunctionId("apmReport")
                .setBody(BodyEncoder.buildReportJson(array)).setRequestCallback(new RequestCallback() {
            @Override
            public void onException(Throwable e, String response) {
                Logger2.debug("数据上报(onError) 数据存入数据库");
                // The array is not resent here; it is written to the CORE table, which the timed
                // path's selectBatches reads from.
                saveToDatabase(array);
                ReportSdk.getReportsdk().reportChannelException("实时上报数据失败数据缓存数据库", new Exception("实时上报数据失败数据缓存数据库"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ReportSdk.getReportsdk().getStrategy().updateStrategy(response);
                } catch (Exception e) {
                    Logger2.logException("handle response error", e);
                }

            }
        }).enqueue();
    }

    private void saveToDatabase(final JSONArray array) {
        ArrayList<String> data = new ArrayList<String>();

        int length = array.length();
        for (int i = 0; i < length; i++) {
            // optString yields each element's JSON text, giving one row per record.
            data.add(array.optString(i));
        }
        ReportDbHelper.getInstance(context).getTable(ReportDbHelper.TableType.CORE).insertStrings(data);
    }

    @Override
    public synchronized void start() {
        // Guards thread.start, which throws if called twice on the same Thread; synchronized keeps
        // two concurrent callers from both passing the check.
        if (!started) {
            thread.start();
            started = true;
            Logger2.debug("实时上报模块启动");
        }
    }

    @Override
    public void reportList(ArrayList<JSONObject> list, String externalToken) {
        if (null == list || list.size() <= 0) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            JSONObject object = list.get(i);
            try {
                // Overwrites any existing "sdkVersion" on the caller's own objects, and the same
                // list instance is then queued.
                object.put("sdkVersion", externalToken);
            } catch (JSONException e) {
            }
        }

        this.queue.offer(list);
        Logger2.debug("实时上报接收数据并开始处理");
    }

    @Override
    public void reportObject(JSONObject obj, String externalToken) {
        if (null == obj) {
            return;
        }
        try {
            obj.put("sdkVersion", externalToken);
        } catch (JSONException e) {
        }

        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        list.add(obj);
        this.queue.offer(list);
        Logger2.debug("实时上报接收数据并开始处理");
    }
}
