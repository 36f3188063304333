/*
 * Measures one OkHttp call from inside an interceptor; this path is used when the OkHttp version
 * has no event-listener hook. intercept fills a fresh TransactionState for each call in three
 * steps. First it stores a request identity from the configured resolver, then the request fields
 * through TransactionReporter.recordRequest. Last it records either the response fields, which
 * TransactionReporter also reports, or the IOException as a failure report. Each instrumentation
 * step runs in its own try block, so an error there is logged and dropped while the request still
 * proceeds and its result or IOException reaches the caller.
 */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import android.text.TextUtils;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.TransactionState;
import com.jd.sentry.performance.network.setting.RequestIdentityExtractor;
import com.jd.sentry.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkInterceptor implements Interceptor {
    private final TransactionReporter reporter = new TransactionReporter();
    private OkHttpClient client;

    public void setClient(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A new state for each intercepted call, so concurrent calls through one shared
        // interceptor write to separate records.
        TransactionState transactionState = new TransactionState();
        transactionState.setHttpLibType(HttpLibType.OkHttp);

        try {
            RequestIdentityExtractor requestIdentityExtractor = new RequestIdentityExtractor();
            // If the resolver or extractor throws, the catch below logs it and the state simply
            // has no identity.
            String requestIdentity = Sentry.getSentryConfig().getRequestIdentityResolver().generateRequestIdentity(requestIdentityExtractor.extractTarget(request), requestIdentityExtractor.extractParams(request));
            if (!TextUtils.isEmpty(requestIdentity)) {
                transactionState.setRequestIdentity(requestIdentity);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.e("ShooterOkHttp3Interceptor fetch Request Identity error.");
            }
        }

        // 请求信息
        try {
            reporter.recordRequest(request, transactionState);
        } catch (final Throwable e) {
            e.printStackTrace();
        }


        // 请求并获取响应信息
        try {
            Response response = chain.proceed(request);
            if (response == null) {
                // Thrown inside the try, so the IOException catch below turns a null response into
                // a failure report and then rethrows it.
                throw new IOException("ShooterOkHttp3Interceptor okhttp3 response is null.");
            }
            // 收集响应状态信息
            try {
                // Content type and response fields are recorded and reported here, before the
                // caller reads the body.
                transactionState.setContentType(response.header("Content-Type"));
                reporter.recordResponse(response, transactionState);
            } catch (final Throwable e) {
                e.printStackTrace();
                if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                    Log.e("ShooterOkHttp3Interceptor update transactionState exception.");
                }
            }
            return response;
        } catch (IOException e) {
            try {
                reporter.reportFailure(transactionState, e);
            } catch (final Throwable er) {
                er.printStackTrace();
                if (Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                    Log.e("ShooterOkHttp3Interceptor update transactionState exception.");
                }
            }
            throw e;
        } catch (final NullPointerException npe) {
            // A NullPointerException from the chain leaves as an IOException, the only checked
            // type intercept declares; this branch sends no failure report.
            throw new IOException(npe);
        }
    }

}
