package com.jd.sentry.performance.network.instrumentation;

import android.text.TextUtils;

import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.RequestMethod;

/**
 * 一次网络请求在采集过程中的状态，结束时构建为 NetworkTransactionData（只构建一次）
 */
public class TransactionState {
    private String url;
    private String host;
    private String requestIdentity;
    private RequestMethod requestMethod;
    private HttpLibType httpLibType;
    private String contentType;
    private int statusCode;
    private int errorCode;
    private String errorMessage;
    private long bytesSent;
    private long bytesReceived;
    /**
     * Starts as "" so that build can fall back to remoteAddress.
     */
    private String hostIpAddress = "";
    private String remoteAddress;
    private String wl;
    private String requestId;
    private String hitCache;
    private String apiRequestId;

    /**
     * Defaults to construction time in wall-clock ms. The measured total in build counts from here
     * unless setCallStartTime overrides it.
     */
    private long callStartTime = System.currentTimeMillis();
    private long requestSendStartTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long connectEndTime;
    private long sslStartTime;
    private long sslEndTime;
    private long requestHeadersStartTime;
    private long requestEndTime;
    private long responseStartTime;
    private long responseEndTime;
    private int prepareRequestTime;
    private int dnsLookupTime;
    private int tcpHandshakeTime;
    private int sslHandshakeTime;
    private int requestHeadersTime;
    private int requestBodyTime;
    private int firstPackageTime;
    private int totalTime;

    /**
     * Cached result of the first build. Setters called after that no longer affect what build
     * returns.
     */
    private NetworkTransactionData transactionData;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRequestIdentity(String requestIdentity) {
        this.requestIdentity = requestIdentity;
    }

    /**
     * 不认识的方法保持原值
     */
    public void setRequestMethod(String method) {
        try {
            // Case-insensitive, so "post" maps to POST. A null or unknown name throws inside the
            // try and keeps the old value.
            requestMethod = RequestMethod.valueOf(method.toUpperCase());
        } catch (Exception e) {
            // unknown method
        }
    }

    public void setHttpLibType(HttpLibType httpLibType) {
        this.httpLibType = httpLibType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public void setBytesSent(long bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setBytesReceived(long bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setHostIpAddress(String hostIpAddress) {
        this.hostIpAddress = hostIpAddress;
    }

    public void setRemoteAddress(String remoteAddress) {
        this.remoteAddress = remoteAddress;
    }

    public void setWl(String wl) {
        this.wl = wl;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setHitCache(String hitCache) {
        this.hitCache = hitCache;
    }

    public void setApiRequestId(String apiRequestId) {
        this.apiRequestId = apiRequestId;
    }

    public void setCallStartTime(long callStartTime) {
        this.callStartTime = callStartTime;
    }

    public void setRequestSendStartTime(long requestSendStartTime) {
        this.requestSendStartTime = requestSendStartTime;
    }

    public void setPrepareRequestTime(int prepareRequestTime) {
        this.prepareRequestTime = prepareRequestTime;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public void setDnsEndTime(long dnsEndTime) {
        this.dnsEndTime = dnsEndTime;
    }

    public void setDnsLookupTime(int dnsLookupTime) {
        this.dnsLookupTime = dnsLookupTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    public void setConnectEndTime(long connectEndTime) {
        this.connectEndTime = connectEndTime;
    }

    public void setSslStartTime(long sslStartTime) {
        this.sslStartTime = sslStartTime;
    }

    public void setSslEndTime(long sslEndTime) {
        this.sslEndTime = sslEndTime;
    }

    public void setSslHandshakeTime(int sslHandshakeTime) {
        this.sslHandshakeTime = sslHandshakeTime;
    }

    public void setTcpHandshakeTime(int tcpHandshakeTime) {
        this.tcpHandshakeTime = tcpHandshakeTime;
    }

    public void setRequestHeadersStartTime(long requestHeadersStartTime) {
        this.requestHeadersStartTime = requestHeadersStartTime;
    }

    public void setRequestHeadersTime(int requestHeadersTime) {
        this.requestHeadersTime = requestHeadersTime;
    }

    public void setRequestBodyTime(int requestBodyTime) {
        this.requestBodyTime = requestBodyTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public void setResponseStartTime(long responseStartTime) {
        this.responseStartTime = responseStartTime;
    }

    public void setResponseEndTime(long responseEndTime) {
        this.responseEndTime = responseEndTime;
    }

    public void setFirstPackageTime(int firstPackageTime) {
        this.firstPackageTime = firstPackageTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * 出现异常或服务端返回错误码
     */
    public boolean isFailed() {
        // Example: status 404 with no exception counts as failed. Status 0 with error code 0 does
        // not.
        return errorCode != 0 || statusCode >= 400;
    }

    public boolean hasError() {
        // Same as isFailed.
        return isFailed();
    }

    public boolean isComplete() {
        // Complete means build has run at least once.
        return transactionData != null;
    }

    public boolean isReported() {
        // Same as isComplete.
        return isComplete();
    }

    public NetworkTransactionData getTransactionData() {
        // Reading the data builds it, which marks the state complete and freezes it.
        return build();
    }

    public NetworkTransactionData build() {
        // Uses the current time as the end. Only the first build's end time matters.
        return build(System.currentTimeMillis());
    }

    public NetworkTransactionData build(long endTime) {
        // Later calls return the first result, even when given a different endTime.
        if (transactionData != null) {
            return transactionData;
        }
        // A positive preset totalTime wins; otherwise it is measured. Example: start 1000 and end
        // 1350 give 350.
        if (totalTime <= 0) {
            totalTime = (int) (endTime - callStartTime);
        }
        // The arguments are positional. Swapping two of the same type here silently swaps their
        // reported values.
        NetworkTransactionData data = new NetworkTransactionData(url, requestIdentity, totalTime, statusCode,
                errorCode, bytesSent, bytesReceived, null, null, requestMethod, httpLibType,
                dnsLookupTime, tcpHandshakeTime, sslHandshakeTime, firstPackageTime,
                prepareRequestTime, requestHeadersTime, requestBodyTime, contentType,
                errorMessage, false, host, wl, requestId, hitCache, apiRequestId);
        // remoteAddress is used only when no host IP was set and it is not null.
        data.setHostIpAddress(TextUtils.isEmpty(hostIpAddress) && remoteAddress != null ? remoteAddress : hostIpAddress);
        data.setRequestStartTime(callStartTime);
        data.setRequestSendStartTime(requestSendStartTime);
        data.setRequestSendEndTime(requestEndTime);
        data.setDnsStartTime(dnsStartTime);
        data.setDnsEndTime(dnsEndTime);
        data.setConnectStartTime(connectStartTime);
        data.setConnectEndTime(connectEndTime);
        data.setSslStartTime(sslStartTime);
        data.setSslEndTime(sslEndTime);
        data.setResponseStartTime(responseStartTime);
        // Without a response end timestamp, endTime stands in as the request end.
        data.setRequestEndTime(responseEndTime > 0 ? responseEndTime : endTime);
        // Skipped when no response start was recorded, leaving the total package time unset.
        if (responseStartTime > 0) {
            // Example: response start 2000, end 2300 and first package 40 give 300 + 40 = 340.
            data.setTotalPackageTime((int) ((responseEndTime > 0 ? responseEndTime : endTime) - responseStartTime) + firstPackageTime);
        }
        transactionData = data;
        return data;
    }
}
