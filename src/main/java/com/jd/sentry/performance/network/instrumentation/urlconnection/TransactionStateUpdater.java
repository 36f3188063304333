/*
 * Reads metrics from an HttpURLConnection into a TransactionState and hands finished data to
 * ActionDataReporter. Each update method reads one aspect: content type, content length, status
 * code, or a "remoteAddress" request property. updateTransactionState2 runs all four in turn.
 * reportAfterUpdate then fills in request identity and host and reports, choosing the exception or
 * normal report by the state's hasError flag. The class holds no fields, and the trailing methods
 * only forward to the ones above under other names.
 */
package com.jd.sentry.performance.network.instrumentation.urlconnection;

import android.text.TextUtils;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.instrumentation.InstrumentationUtils;
import com.jd.sentry.performance.network.instrumentation.NetworkTransactionData;
import com.jd.sentry.performance.network.instrumentation.TransactionState;
import com.jd.sentry.performance.network.setting.RequestInfoExtractor;
import com.jd.sentry.util.Log;

import java.net.HttpURLConnection;

/**
 *   更新TransactionState,
 */
public class TransactionStateUpdater {


    public void reportAfterUpdate(HttpURLConnection urlConnection, TransactionState state) {

        // A completed state is left untouched and not reported again.
        if (!state.isComplete()) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
                Log.d("UpdateTransactionState","reportDataAfterUpdate()");
            }

            RequestInfoExtractor extractor = new RequestInfoExtractor();
            String url = extractor.extractUrl(urlConnection);
            String method = extractor.extractMethod(urlConnection);
            // The request identity comes from the configured resolver, fed with the URL and method
            // extracted from the connection.
            String requestId = Sentry.getSentryConfig().getRequestIdentityResolver().generateRequestIdentity(url, method);
            state.setRequestIdentity(requestId);
            String host = urlConnection.getURL().getHost();
            state.setHost(host);
            String hostField = urlConnection.getRequestProperty("Host");
            // A non-empty Host request property replaces the host taken from the URL.
            if(!TextUtils.isEmpty(hostField)){
                state.setHost(hostField);
            }
            NetworkTransactionData data = state.getTransactionData();
            // When the state yields no transaction data, nothing is reported.
            if(null != data) {
                if (state.hasError()) {
                    ActionDataReporter.reportException(data);
                } else {
                    ActionDataReporter.report(data);
                }
            }
        }
    }

    public void reportException(HttpURLConnection urlConnection,TransactionState state ,Exception e){

        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
            Log.d("UpdateTransactionState","reportTransactionState() when exception occured.");
        }
        try {
            // Instrumented wrappers are unwrapped so the metric reads go to the real connection.
            // reportAfterUpdate still receives the original object for URL, method and Host
            // lookups.
            HttpURLConnection httpURLConnection = null;
            if(urlConnection instanceof InstrumentedHttpsURLConnection){
                httpURLConnection = ((InstrumentedHttpsURLConnection) urlConnection).wrappedConnection;
            }else if(urlConnection instanceof InstrumentedHttpUrlConnection){
                httpURLConnection = ((InstrumentedHttpUrlConnection) urlConnection).delegate;
            }else{
                httpURLConnection = urlConnection;
            }
            updateTransactionState2(state, httpURLConnection);
            InstrumentationUtils.recordException(state, e);
            reportAfterUpdate(urlConnection, state);
        } catch (Throwable e2) {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
                Log.e("UpdateTransactionState", "HttpsURLConnectionExtension error() has an error : ", e2);
            }
        }

    }

    /**
     * 在getContent()或断开连接时调用，更新状态并上报数据
     */
    public void reportOnCompletion(HttpURLConnection urlConnection, TransactionState state) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
            Log.d("UpdateTransactionState","reportTransactionState() when getContent or connection finished.");
        }

        // Refreshes all metrics first, so the report carries the latest status and headers.
        updateTransactionState2(state, urlConnection);

        reportAfterUpdate(urlConnection, state);

    }

    public void updateContentLength2(TransactionState state, HttpURLConnection urlConnection) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
            Log.d("UpdateTransactionState","updateContentLength()");
        }
        // -1 is stored when the connection reports no length or reading it throws. This overwrites
        // any earlier value, which is why the input stream listener sets bytes received again
        // afterwards.
        int contentLength = -1;
        try {
            contentLength = urlConnection.getContentLength();
        } catch (Exception e) {
            if (Log.LOGSWITCH){
                Log.e(e.getMessage());
            }
        }
        state.setBytesReceived((long) contentLength);
    }

    public void updateContentType2(TransactionState state, HttpURLConnection urlConnection) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
            Log.d("UpdateTransactionState","updateContentType()");
        }
        String contentType = "";
        try {
            contentType = urlConnection.getContentType();
        } catch (Exception e) {
        }
        // Drops parameters after the first semicolon, e.g. "text/html; charset=utf-8" becomes
        // "text/html". A null or empty type is stored as is.
        if(!TextUtils.isEmpty(contentType)) {
            //去除当前数据请求的网络请求数据格式里面过长的字符
            contentType = contentType.split(";")[0];
        }
        state.setContentType(contentType);
    }

    public void updateStatusCode2(TransactionState state, HttpURLConnection urlConnection) {
        try {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
                Log.d("UpdateTransactionState","updateStatusCode()");
            }
            // If reading the code throws, the error is printed and the previous status code in the
            // state is kept.
            state.setStatusCode(urlConnection.getResponseCode());
        } catch (Throwable e) {
           e.printStackTrace();
        }
    }

    public void updateTransactionState2(TransactionState state, HttpURLConnection urlConnection) {
        if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
            Log.d("UpdateTransactionState","updateTransactionState()");
        }

        updateContentType2(state, urlConnection);
        updateContentLength2(state, urlConnection);

        updateStatusCode2(state, urlConnection);

        updateRemoteAddress(state, urlConnection);
    }

    public void updateRemoteAddress(TransactionState state, HttpURLConnection urlConnection) {

        try {
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){
                Log.d("UpdateTransactionState","updateCdnRemoteAddress");
            }
            // Takes the value of a request property named "remoteAddress", which is null when that
            // property was never set.
            state.setRemoteAddress(urlConnection.getRequestProperty("remoteAddress"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // InstrumentedHttpUrlConnection 使用的名字，同上面对应的方法

    public void recordError(HttpURLConnection urlConnection, TransactionState state, Exception e) {
        // Forwarding aliases from here on keep the same behaviour as the methods they call.
        reportException(urlConnection, state, e);
    }

    public void completeTransaction(HttpURLConnection urlConnection, TransactionState state) {
        reportOnCompletion(urlConnection, state);
    }

    public void inspectContentLength(TransactionState state, HttpURLConnection urlConnection) {
        updateContentLength2(state, urlConnection);
    }

    public void inspectContentType(TransactionState state, HttpURLConnection urlConnection) {
        updateContentType2(state, urlConnection);
    }

    public void inspectResponse(TransactionState state, HttpURLConnection urlConnection) {
        updateTransactionState2(state, urlConnection);
    }

    public void inspectResponseCode(TransactionState state, HttpURLConnection urlConnection) {
        updateStatusCode2(state, urlConnection);
    }

    public void reportTransaction(HttpURLConnection urlConnection, TransactionState state) {
        reportAfterUpdate(urlConnection, state);
    }
}
