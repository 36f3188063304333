/*
 * Times each phase of one OkHttp call from the EventListener callbacks and reports the result when
 * the call ends or fails. Each instance is created by the wrapping factory for a single call, so
 * its timestamp fields belong to that call alone. Callbacks store wall-clock times in the fields
 * and derive durations from earlier ones: preparation, DNS, TCP, TLS, request headers and body,
 * first package and total time, all written into one TransactionState. Most callbacks also forward
 * the event to the wrapped delegate when one exists. callEnd builds and reports the record unless
 * the call was canceled, and callFailed hands it to TransactionReporter as a failure.
 */
package com.jd.sentry.performance.network.instrumentation.okhttp3;

import android.text.TextUtils;

import com.jd.sentry.Sentry;
import com.jd.sentry.performance.network.ActionDataReporter;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.NetworkTransactionData;
import com.jd.sentry.performance.network.instrumentation.TransactionState;
import com.jd.sentry.performance.network.instrumentation.UrlUtils;
import com.jd.sentry.performance.network.setting.RequestIdentityExtractor;
import com.jd.sentry.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class TimingEventListener extends EventListener {
    private final TransactionReporter transactionReporter = new TransactionReporter();
    /**
     * Listener made by the client's original factory; null when there was none.
     */
    private EventListener delegate;
    private TransactionState transactionState;

    /**
     * Phase start times in milliseconds since the epoch; zero means the phase has not been seen in
     * this call.
     */
    private long dnsStartTime;
    private long callStartTime;
    private long connectStartTime;
    private long secureConnectStartTime;
    private long requestHeadersStartTime;
    private long requestBodyStartTime;
    /**
     * TLS handshake length, subtracted from the connect span so TCP time excludes it; stays zero
     * for plain connections.
     */
    private long sslDuration;
    /**
     * Moving marks: lastRequestTime is the end of the latest request write, and lastResponseTime
     * is the latest request- or response-side point; first package, total and failure times are
     * measured from them.
     */
    private long lastRequestTime;
    private long lastResponseTime;
    /**
     * Time from the last request write to the first response header, reused for total time on
     * failure.
     */
    private long firstPackageTime;

    /**
     * Full request URL, used as the log prefix and as the fallback identity.
     */
    private String requestUrl;

    public TimingEventListener(EventListener delegate) {
        this.transactionState = new TransactionState();
        this.delegate = delegate;
        transactionState.setHttpLibType(HttpLibType.OkHttp);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartTime=System.currentTimeMillis();
        Request request = call.request();
        //链接
        requestUrl = request.url().toString();
        if (delegate != null) delegate.callStart(call);
        transactionState.setCallStartTime(callStartTime);
        transactionState.setRequestSendStartTime(callStartTime);

        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": callStart(): " + callStartTime);
        }

        // The identity from the configured resolver names this call in reports; when it is empty,
        // the full URL is used instead.
        RequestIdentityExtractor requestIdentityExtractor = new RequestIdentityExtractor();
        String requestIdentity = Sentry.getSentryConfig().
                getRequestIdentityResolver().generateRequestIdentity(requestIdentityExtractor.extractTarget(request), requestIdentityExtractor.extractParams(request));
        if(!TextUtils.isEmpty(requestIdentity)) {
            transactionState.setRequestIdentity(requestIdentity);
        }else{
            transactionState.setRequestIdentity(requestUrl);
        }

        // URL, method and host are filled in now, before any network phase.
        transactionReporter.recordRequest(request, transactionState);
    }

    @Override
    public void dnsStart(Call call, String hostName) {
        dnsStartTime = System.currentTimeMillis();
        super.dnsStart(call, hostName);
        if (delegate != null) delegate.dnsStart(call, hostName);
        // Preparation runs from call start to DNS start, e.g. callStart at 1000 and dnsStart at
        // 1012 give 12 ms.
        long prepareRequestTime = dnsStartTime - callStartTime;
        transactionState.setPrepareRequestTime((int) prepareRequestTime);
        transactionState.setDnsStartTime(dnsStartTime);

        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": ===prepareRequest===: " + prepareRequestTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": dnsStart(): " + dnsStartTime);
        }
    }

    @Override
    public void dnsEnd(Call call, String hostName, List<InetAddress> addresses) {
        super.dnsEnd(call, hostName, addresses);
        if (delegate != null) delegate.dnsEnd(call, hostName, addresses);
        transactionState.setDnsEndTime(System.currentTimeMillis());

        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": dnsEnd(): " + System.currentTimeMillis());
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
        // DNS time is taken from dnsStart to connectStart, so it also covers any gap after dnsEnd.
        long dnsTime = connectStartTime - dnsStartTime;
        transactionState.setDnsLookupTime((int) dnsTime);
        transactionState.setConnectStartTime(connectStartTime);

        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===dnsTime===: " + dnsTime);
        }
        super.connectStart(call, inetSocketAddress, proxy);
        if (delegate != null) delegate.connectStart(call, inetSocketAddress, proxy);
        // Offering information on the ip address that serviced the request
        String hostAddress = UrlUtils.getIpAddress(inetSocketAddress);
        transactionState.setHostIpAddress(hostAddress);

        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": connectStart(): " + connectStartTime + ", hostAddress:" + hostAddress);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.currentTimeMillis();
        super.secureConnectStart(call);
        transactionState.setSslStartTime(secureConnectStartTime);
        if (delegate != null) delegate.secureConnectStart(call);

        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": secureConnectStart(): " + secureConnectStartTime);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        long secureConnectEndTime = System.currentTimeMillis();
        transactionState.setSslEndTime(secureConnectEndTime);
        if (delegate != null) delegate.secureConnectEnd(call, handshake);

        // e.g. TLS from 2000 to 2090 gives 90 ms, which recordTcpTime later subtracts from the
        // connect span.
        sslDuration = secureConnectEndTime - secureConnectStartTime;
        transactionState.setSslHandshakeTime((int) sslDuration);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": secureConnectEnd(): " + secureConnectEndTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===sslTime===: " + sslDuration);
        }
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        transactionState.setConnectEndTime(System.currentTimeMillis());
        if (delegate != null) delegate.connectEnd(call, inetSocketAddress, proxy, protocol);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": connectEnd(): " + System.currentTimeMillis());
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        long currentTime = System.currentTimeMillis();
        // A failed connect still closes the TCP span, measured to the failure time.
        recordTcpTime(currentTime);
        if (delegate != null) delegate.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": connectFailed(): " + currentTime);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        if (delegate != null) delegate.connectionAcquired(call, connection);
        if (connectStartTime == 0) {//未进行dns
            // A pooled connection skips the DNS and connect events, so the acquire time becomes
            // the connect start; e.g. callStart 1000 and acquire 1005 give 5 ms preparation, and
            // headers starting at 1007 then give 2 ms TCP time.
            connectStartTime = System.currentTimeMillis();
            long prepareRequestTime = connectStartTime - callStartTime;
            transactionState.setPrepareRequestTime((int) prepareRequestTime);
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.d("ShooterOkHttp3EventListener", requestUrl + ": connectionAcquired(): " + connectStartTime);
                Log.d("ShooterOkHttp3EventListener", requestUrl + ": ===prepareRequestTime===: " + prepareRequestTime);
            }
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        if (delegate != null) delegate.connectionReleased(call, connection);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":connectionReleased(): " + System.currentTimeMillis());
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Canceled calls return here without building or reporting a record.
        if (call.isCanceled()) {
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.d("ShooterOkHttp3EventListener", requestUrl + ":===请求取消，不进行上报===");
            }
            return;
        }
        long callEndTime = System.currentTimeMillis();
        // Total runs from the last request write to call end, e.g. lastRequestTime 500 and callEnd
        // 800 give 300 ms; with a 120 ms first package, the logged body time is 180 ms.
        long totalTime = callEndTime - lastRequestTime;
        long responseBodyTime = totalTime - firstPackageTime;
        long allTime = callEndTime - callStartTime;

        transactionState.setTotalTime((int) totalTime);
        // The record is built with the end time and reported as an exception when the state says
        // it failed, otherwise as a normal record.
        NetworkTransactionData networkTransactionData = transactionState.build(callEndTime);
        // 请求完成
        if (delegate != null) delegate.callEnd(call);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===lastPackageTime===: " + responseBodyTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": callEnd(): " + callEndTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===allTime===: " + allTime);
        }

        if(transactionState.isFailed()){
            ActionDataReporter.reportException(networkTransactionData);
        }else{
            ActionDataReporter.report(networkTransactionData);
        }

    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        if (call.isCanceled()) {
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
                Log.d("ShooterOkHttp3EventListener", requestUrl + ":===请求取消，不进行上报===");
            }
            return;
        }
        long callFailedTime = System.currentTimeMillis();
        // Time since the latest mark, or zero if none was set; e.g. response headers at 700 and
        // failure at 760 give 60 ms, so a 120 ms first package makes the total 180 ms.
        long responseBodyTime = lastResponseTime != 0 ?  (callFailedTime - lastResponseTime) : 0;
        long allTime = callFailedTime - callStartTime;

        transactionState.setTotalTime((int) (firstPackageTime + responseBodyTime));
        // 请求失败
        if (delegate != null) delegate.callFailed(call, ioe);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===lastPackageTime===: " + responseBodyTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": callFailed(): " + callFailedTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===allTime:===" + allTime);
        }

        // The record is built with the failure time rather than the time of reporting.
        transactionReporter.reportFailureAtTime(transactionState, ioe, callFailedTime);
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.currentTimeMillis();
        transactionState.setRequestHeadersStartTime(requestHeadersStartTime);
        super.requestHeadersStart(call);
        if (delegate != null) delegate.requestHeadersStart(call);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": requestHeadersStart(): " + requestHeadersStartTime);
        }
        // TCP time is closed when the first request bytes are about to be written.
        recordTcpTime(requestHeadersStartTime);
    }

    private void recordTcpTime(long currentTime) {
        // Connect span minus TLS, e.g. connectStart 100, headers start 260 and 90 ms of TLS give
        // 70 ms; both marks are then reset to the current clock for the request phases.
        long tcpHandshakeTime = currentTime - connectStartTime - sslDuration;
        transactionState.setTcpHandshakeTime((int) tcpHandshakeTime);
        lastRequestTime = lastResponseTime = System.currentTimeMillis();
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===tcpTime===: " + tcpHandshakeTime);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        // Both marks move to the header end, so first package time counts from here when the
        // request has no body.
        lastResponseTime = lastRequestTime = System.currentTimeMillis();
        if (delegate != null) delegate.requestHeadersEnd(call, request);
        recordRequestHeaders(lastResponseTime);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": requestHeadersEnd(): " + lastResponseTime);
        }
    }

    private void recordRequestHeaders(long requestHeadersEnd) {
        // Runs from header start to the given end; requestBodyStart calls this again, so with a
        // body the value reaches up to body start.
        int requestHeaderTime = (int) (requestHeadersEnd - requestHeadersStartTime);
        transactionState.setRequestHeadersTime(requestHeaderTime);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": ===RequestHeadersTime===: " + requestHeaderTime);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        // Body start becomes the last request mark and also ends the header measurement.
        lastRequestTime = System.currentTimeMillis();
        requestBodyStartTime = lastRequestTime;
        recordRequestHeaders(lastRequestTime);
        super.requestBodyStart(call);
        if (delegate != null) delegate.requestBodyStart(call);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": requestBodyStart(): " + lastRequestTime);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        lastResponseTime = lastRequestTime = System.currentTimeMillis();
        // Body write time, e.g. body start 400 and end 500 give 100 ms; both marks move to the
        // body end.
        int requestBodyTime = (int) (lastRequestTime - requestBodyStartTime);
        if (delegate != null) delegate.requestBodyEnd(call, byteCount);
        transactionState.setRequestBodyTime(requestBodyTime);
        transactionState.setBytesSent(byteCount);
        transactionState.setRequestEndTime(lastRequestTime);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": requestBodyEnd() " + lastResponseTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": ===RequestBodyTime===: " + requestBodyTime);
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        lastResponseTime = System.currentTimeMillis();
        transactionState.setResponseStartTime(lastResponseTime);
        super.responseHeadersStart(call);
        if (delegate != null) delegate.responseHeadersStart(call);
        // First package time from the last request write to the first response header, e.g. 500 to
        // 620 gives 120 ms.
        long packageFirstTime = lastResponseTime - lastRequestTime;
        firstPackageTime = packageFirstTime;
        transactionState.setFirstPackageTime((int) packageFirstTime);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": responseHeadersStart(): " + lastResponseTime);
            Log.d("ShooterOkHttp3EventListener", requestUrl + ":===packageFirstTime===: " + packageFirstTime);
        }

    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (delegate != null) delegate.responseHeadersEnd(call, response);

        // Status, content type and the remoteAddress header are taken as soon as the headers
        // arrive, before the body is read.
        int statusCode = response.code();
        String contentType = response.header("Content-Type");
        String remoteAddr = response.header("remoteAddress");
        // Reads back the access token header that newCall added to the request; its wl entry, if
        // present, is stored.
        String atreq = response.request().header("X-MLAAS-AT");
        if (!TextUtils.isEmpty(atreq)) {
            HashMap<String, String> atInfo = parseQuery(atreq);
            String wl = atInfo.get("wl");
            if (!TextUtils.isEmpty(wl)) {
                transactionState.setWl(wl);
            }
        }
        // The response header of the same name is parsed the same way for its id and hit entries.
        String at = response.header("X-MLAAS-AT");
        if (!TextUtils.isEmpty(at)) {
            HashMap<String, String> atInfo = parseQuery(at);
            String req_id = atInfo.get("id");
            if (req_id != null) {
                transactionState.setRequestId(req_id);
            }
            String hit = atInfo.get("hit");
            if (hit != null) {
                transactionState.setHitCache(hit);
            }
        }
        String xreqId = response.header("X-API-Request-Id");
        if (xreqId != null) {
            transactionState.setApiRequestId(xreqId);
        }
        transactionState.setContentType(contentType);
        transactionState.setStatusCode(statusCode);
        transactionState.setRemoteAddress(remoteAddr);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": responseHeadersEnd(): " + System.currentTimeMillis());
        }
    }

    /**
     * Turns an ampersand-separated key=value string into a map; empty input gives an empty map,
     * and a repeated key keeps its last value.
     */
    public HashMap<String, String> parseQuery(String s) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(s)) {
            return result;
        }
        if (s.contains("&")) {
            String[] objSet = s.split("&");
            if (objSet != null && objSet.length > 0) {
                for (String param : objSet) {
                    parsePair(param, result);
                }
            }
        } else {
            parsePair(s, result);
        }
        return result;
    }

    private void parsePair(String param, HashMap<String, String> result) {
        // Only pieces that split into exactly two parts are kept: "a=b=c" and "a=" (String.split
        // drops the empty trailing part) are skipped.
        String[] p = param.split("=");
        if (p != null && p.length == 2) {
            result.put(p[0], p[1]);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        if (delegate != null) delegate.responseBodyStart(call);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": responseBodyStart(): " + System.currentTimeMillis());
        }
    }

    @Override
    public void responseBodyEnd(Call call, long bytesRead) {
        super.responseBodyEnd(call, bytesRead);
        transactionState.setResponseEndTime(System.currentTimeMillis());
        // The byte count is the amount OkHttp reports as read from the response body.
        transactionState.setBytesReceived(bytesRead);
        if (delegate != null) delegate.responseBodyEnd(call, bytesRead);
        if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK) {
            Log.d("ShooterOkHttp3EventListener", requestUrl + ": responseBodyEnd(): " + System.currentTimeMillis());
        }
    }
}
