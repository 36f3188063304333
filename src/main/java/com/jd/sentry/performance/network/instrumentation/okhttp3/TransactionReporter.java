/*
 * Copies request and response details from OkHttp objects into a TransactionState and sends the
 * built record to ActionDataReporter. recordRequest runs first on both instrumentation paths.
 * recordResponse reports a finished exchange, while the two failure methods record the IOException
 * on the state and report it. NetworkInterceptor uses recordRequest, recordResponse and
 * reportFailure; TimingEventListener uses recordRequest and reportFailureAtTime.
 */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import android.text.TextUtils;

import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.instrumentation.InstrumentationUtils;
import com.jd.sentry.performance.network.instrumentation.NetworkTransactionData;
import com.jd.sentry.performance.network.instrumentation.TransactionState;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TransactionReporter {
    public void reportFailure(TransactionState transactionState, IOException ioe) {
        InstrumentationUtils.recordFailure(transactionState, ioe);
        // A state already marked reported is not sent again.
        if (!transactionState.isReported()) {
            NetworkTransactionData networkTransactionData = transactionState.build();
            ActionDataReporter.reportException(networkTransactionData);
        }
    }

    public void reportFailureAtTime(TransactionState transactionState, IOException ioe, long time) {
        InstrumentationUtils.recordFailure(transactionState, ioe);
        if (!transactionState.isReported()) {
            // Same as reportFailure, but the record is built with the given time.
            NetworkTransactionData networkTransactionData = transactionState.build(time);
            ActionDataReporter.reportException(networkTransactionData);
        }
    }

    /**
     * 请求埋点
     */
    public void recordRequest(Request request, TransactionState transactionState) {
        HttpUrl httpUrl = request.url();
        transactionState.setUrl(httpUrl.toString());
        transactionState.setRequestMethod(request.method());
        transactionState.setHost(httpUrl.host());
        // A non-empty Host header replaces the URL's host, so the record shows the host the
        // request named.
        String host = request.header("Host");
        if (!TextUtils.isEmpty(host)) {
            transactionState.setHost(host);
        }
        InstrumentationUtils.recordRequestMethod(transactionState, request.method());
    }

    /**
     * response 埋点
     *
     */
    public void recordResponse(Response response, TransactionState transactionState) {
        int statusCode = response.code();
        ResponseBody body = response.body();

        transactionState.setStatusCode(statusCode);
        // OkHttp gives -1 for an unknown length, such as a chunked body, which is then recorded as
        // 0; a missing body also gives 0.
        long bytesReceived = (int) (body == null ? 0 : body.contentLength());

        if (bytesReceived >= 0) {
            transactionState.setBytesReceived(bytesReceived);
        } else {
            transactionState.setBytesReceived(0L);
        }

        transactionState.setRemoteAddress(response.header("remoteAddress"));

        NetworkTransactionData networkTransactionData = transactionState.build();
        // Reported as an exception when the state says it failed, otherwise as a normal record.
        if (transactionState.isFailed()) {
            ActionDataReporter.reportException(networkTransactionData);
        } else {
            ActionDataReporter.report(networkTransactionData);
        }

    }
}
