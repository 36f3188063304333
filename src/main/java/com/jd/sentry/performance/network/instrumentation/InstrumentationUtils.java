package com.jd.sentry.performance.network.instrumentation;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * 采集状态的公共记录方法
 */
public class InstrumentationUtils {
    /** 请求异常的错误码，SSL 错误与 WebView 的 SSL 错误同为 906 */
    public static final int ERROR_EXCEPTION = 900;
    public static final int ERROR_SSL = 906;

    /**
     * 连接创建时记录地址、主机与请求方法
     */
    public static void inspectConnection(TransactionState state, HttpURLConnection connection) {
        state.setUrl(connection.getURL().toString());
        state.setHost(connection.getURL().getHost());
        recordRequestMethod(state, connection.getRequestMethod());
    }

    public static void initTransactionState(TransactionState state, HttpsURLConnection connection) {
        // HTTPS connections are recorded exactly like plain ones.
        inspectConnection(state, connection);
    }

    public static void recordRequestMethod(TransactionState state, String method) {
        // A null method keeps the previous value. Unknown names are also ignored, inside
        // TransactionState.
        if (method != null) {
            state.setRequestMethod(method);
        }
    }

    /**
     * Same as recordRequestMethod.
     */
    public static void setHttpMethod(TransactionState state, String method) {
        recordRequestMethod(state, method);
    }

    /**
     * Same as recordRequestMethod.
     */
    public static void updateRequestMethod(TransactionState state, String method) {
        recordRequestMethod(state, method);
    }

    public static void recordException(TransactionState state, Exception e) {
        // SSLException and its subclasses map to 906; every other exception maps to 900.
        // String.valueOf(e) includes the class name even when the message is null.
        state.setError(e instanceof SSLException ? ERROR_SSL : ERROR_EXCEPTION, String.valueOf(e));
    }

    public static void recordFailure(TransactionState state, IOException e) {
        recordException(state, e);
    }
}
