/*
 * Holds the measurements of one HTTP request captured by the network instrumentation and turns
 * them into a flat JSON report. The constructor takes the phase durations, status, sizes and
 * tracing ids in one call, then compares the URL's own host with the given host and records a
 * rewritten URL when they differ. Values known only later come in through setters: absolute phase
 * timestamps, total package time, network type, resolved IP and, for images, size and decode
 * memory. setImageRequest switches the record between network and image reporting and recomputes
 * errorTag, so it belongs before toJSON. toJSON reads the whole state at call time, so a setter
 * called afterwards only affects later calls.
 */
package com.jd.sentry.performance.network.instrumentation;

import android.text.TextUtils;

import com.jd.sentry.Configuration;
import com.jd.sentry.Sentry;
import com.jd.sentry.performance.activity.core.ActivityPerfMonitor;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.RequestMethod;
import com.jd.sentry.util.IdUtil;
import com.jd.sentry.util.Log;
import com.jd.sentry.util.TimeUtil;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;

public class NetworkTransactionData {
    private String host;
    /**
     * Starts as an empty string so toJSON still writes the key before setHostIpAddress runs,
     * because JSONObject.put with a null value removes the key instead of storing it.
     */
    private String hostIpAddress = "";
    private String requestIdentity;
    private String url;
    /**
     * Phase durations are given by the caller in one unit and copied into the JSON as strings by
     * toJSON.
     */
    private int requestPrepareTime;
    private int dnsLookupTime;
    private int tcpHandshakeTime;
    private int sslHandshakeTime;
    private int firstPackageTime;
    private int requestHeadersTime;
    private int requestBodyTime;
    /**
     * Not set by the constructor, so it stays 0 until setTotalPackageTime is called. toJSON
     * subtracts firstPackageTime from it: total 120 and first 40 give remainingPackageTime 80.
     */
    private int totalPackageTime;
    private int totalTime;
    private int statusCode;
    private HttpLibType libType;
    public int errorCode;
    /**
     * First taken from the constructor, then replaced by setImageRequest with the inverse of the
     * matching config switch.
     */
    private boolean errorTag;
    private String networkType;
    private long bytesReceived;
    private long byteSent;
    /**
     * appData and formattedUrlParams appear only in toString, not in toJSON.
     */
    private String appData;
    private String formattedUrlParams;
    private RequestMethod requestMethod;
    /**
     * While false, toJSON writes chId "2" and skips the image keys.
     */
    private boolean imageRequest = false;
    private String contentType;
    private String errorMessage;
    /**
     * Stays null unless rewriteUrlHost sees a differing host. toJSON writes it under "function",
     * so that key is absent when it is null.
     */
    private String rewrittenUrl;
    /**
     * Public and reassigned by setImageRequest, so the value toJSON writes depends on the last
     * call to it.
     */
    public String dataType = Configuration.DATA_TYPE_NETWORK;

    /**
     * Each tracing id is written twice in toJSON, under an "al_" key and a plain key, except
     * gatewayId, which only has "al_gwId".
     */
    private String requestId;
    private String traceId;
    private String traceHit;
    private String gatewayId;
    /**
     * Set only by rewriteUrlHost and shown only in toString.
     */
    private String originUrlIp;
    private boolean isIpConnected;


    /**
     * Absolute timestamps in whatever unit the caller uses. Any that are never set stay 0 and go
     * into the nested "timing" object as 0.
     */
    private long requestStartTime;
    private long dnsStartTime;
    private long dnsEndTime;
    private long connectStartTime;
    private long sslStartTime;
    private long sslEndTime;
    private long connectEndTime;
    private long requestSendStartTime;
    private long requestSendEndTime;
    private long responseStartTime;
    private long requestEndTime;

    /**
     * Image fields are written by toJSON only when imageRequest is true.
     */
    private int imageHeight;
    private int imageWidth;
    private long decodeFileMemory;
    private String pageName;

    /**
     * Every value is assigned before rewriteUrlHost runs, and that call must stay last because it
     * reads url and host.
     */
    public NetworkTransactionData(String url, String requestIdentity, int totalTime, int statusCode,
                                  int errorCode, long byteSent, long bytesReceived, String appData,
                                  String formattedUrlParams, RequestMethod requestMethod, HttpLibType libType,
                                  int dnsLookupTime, int tcpHandshakeTime, int sslHandshakeTime, int firstPackageTime,
                                  int requestPrepareTime, int requestHeadersTime, int requestBodyTime, String contentType,
                                  String errorMessage, boolean errorTag, String host, String requestId,
                                  String traceId,String traceHit,String gatewayId) {
        this.url = url;
        this.requestIdentity = requestIdentity;
        this.totalTime = totalTime;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.byteSent = byteSent;
        this.bytesReceived = bytesReceived;
        this.appData = appData;
        this.formattedUrlParams = formattedUrlParams;
        this.requestMethod = requestMethod;
        this.libType = libType;
        this.dnsLookupTime = dnsLookupTime;
        this.tcpHandshakeTime = tcpHandshakeTime;
        this.sslHandshakeTime = sslHandshakeTime;
        this.firstPackageTime = firstPackageTime;
        this.requestPrepareTime = requestPrepareTime;
        this.requestHeadersTime = requestHeadersTime;
        this.requestBodyTime = requestBodyTime;
        this.contentType = contentType;
        this.errorMessage = errorMessage;
        this.errorTag = errorTag;
        this.host = host;
        this.requestId = requestId;
        this.traceId = traceId;
        this.traceHit = traceHit;
        this.gatewayId = gatewayId;

        rewriteUrlHost();
    }

    @SuppressWarnings("ConstantConditions")
    private void rewriteUrlHost() {
        if (!TextUtils.isEmpty(host)) {
            try {
                URL urlObj = new URL(url);
                String originUrlHost = urlObj.getHost();
                if (!TextUtils.equals(originUrlHost, host)) {
                    rewrittenUrl = url.replace("://" + originUrlHost, "://" + host);
                    // Set whenever the two hosts differ, and originUrlIp keeps the host that was
                    // replaced.
                    isIpConnected = true;
                    originUrlIp = originUrlHost;
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a new object on every call. Durations and counts go in as strings, while the timing
     * values go in as numbers. If a put throws, filling stops at that key, the error is logged and
     * the partly filled object is still returned.
     */
    public JSONObject toJSON() {
        JSONObject perfMetaData = new JSONObject();
        try {
            perfMetaData.put("dataType",dataType);
            perfMetaData.put("typeId", "25");

            // Image requests get chId "5" and ordinary requests get "2". The same flag picks the
            // image keys below.
            perfMetaData.put("chId", imageRequest ? "5" : "2");
            perfMetaData.put("launchId", IdUtil.getLaunchId());
            perfMetaData.put("url", url);
            perfMetaData.put("errType", "1");
            // Stamped when the JSON is built, not when the request ran.
            perfMetaData.put("occurTime", TimeUtil.getOccurTime());
            perfMetaData.put("function", rewrittenUrl);
            perfMetaData.put("requestIdentity", requestIdentity);
            perfMetaData.put("totalTime", String.valueOf(totalTime));
            perfMetaData.put("taskTime", String.valueOf(requestPrepareTime));
            perfMetaData.put("dnsLookupTime", String.valueOf(dnsLookupTime));
            perfMetaData.put("tcpHandshakeTime", String.valueOf(tcpHandshakeTime));
            perfMetaData.put("sslHandshakeTime", String.valueOf(sslHandshakeTime));
            // Headers and body time are summed into one value: 12 + 30 is written as "42".
            perfMetaData.put("requestTime", String.valueOf(requestHeadersTime + requestBodyTime));
            perfMetaData.put("firstPackageTime", String.valueOf(firstPackageTime));
            // Negative if totalPackageTime was never set, because 0 - firstPackageTime is below
            // zero.
            perfMetaData.put("remainingPackageTime", String.valueOf(totalPackageTime - firstPackageTime));
            perfMetaData.put("statusCode", String.valueOf(statusCode));
            // String.valueOf turns a null libType into the text "null", so the key is present,
            // unlike a plain null put.
            perfMetaData.put("libType", String.valueOf(libType));
            perfMetaData.put("errCode", String.valueOf(errorCode));
            perfMetaData.put("errMsg", String.valueOf(errorMessage));
            perfMetaData.put("byteSent", String.valueOf(byteSent));
            perfMetaData.put("bytesRecieved", String.valueOf(bytesReceived));
            perfMetaData.put("requestMethodType", String.valueOf(requestMethod));
            perfMetaData.put("contentType", contentType);
            perfMetaData.put("networkType", networkType);
            perfMetaData.put("hostIpAddress",hostIpAddress);
            // Only status 200 counts as success. Any other code, such as 204 or 304, is written as
            // "0".
            perfMetaData.put("isSuccess",statusCode!=200?"0":"1");

            perfMetaData.put("al_wl",requestId);
            perfMetaData.put("al_traceId",traceId);
            perfMetaData.put("al_traceHit",traceHit);
            perfMetaData.put("al_gwId",gatewayId);

            perfMetaData.put("traceId",traceId);
            perfMetaData.put("traceHit",traceHit);
            perfMetaData.put("requestId",requestId);

            // The boolean is written as "1" or "0".
            perfMetaData.put("errorTag",String.valueOf(errorTag?1:0));
            perfMetaData.put("host",String.valueOf(host));

            // Groups the absolute timestamps under a nested "timing" object.
            JSONObject timingJson = new JSONObject();

            timingJson.put("requestStart",requestStartTime);
            timingJson.put("dnsStart",dnsStartTime);
            timingJson.put("dnsEnd",dnsEndTime);
            timingJson.put("connectStart",connectStartTime);
            timingJson.put("sslStart",sslStartTime);
            timingJson.put("sslEnd",sslEndTime);
            timingJson.put("connectEnd",connectEndTime);
            timingJson.put("requestSendStart",requestSendStartTime);
            timingJson.put("requestSendEnd",requestSendEndTime);
            timingJson.put("responseStart",responseStartTime);
            timingJson.put("requestEnd",requestEndTime);

            perfMetaData.put("timing",timingJson);


            //图片耗时数据
            if(imageRequest) {
                // A negative byte count is clamped to 0: -1 becomes "0".
                perfMetaData.put("originalFileMemory", String.valueOf(Math.max(0L,bytesReceived)));
                perfMetaData.put("decodeFileMemory",String.valueOf(decodeFileMemory));
                // Width and height joined with "x", such as "640x480". The result is "0x0" if
                // neither setter was called.
                perfMetaData.put("imageSize",imageWidth+"x"+imageHeight);
                // Falls back to the current activity from ActivityPerfMonitor when no pageName was
                // set.
                perfMetaData.put("pageName",!TextUtils.isEmpty(pageName)?pageName:ActivityPerfMonitor.getInstance().getCurrentActivity());
            }

        } catch (Exception e) {
            Log.e("",e);
        }
        return perfMetaData;
    }

    public void setDnsLookupTime(int dnsLookupTime) {
        this.dnsLookupTime = dnsLookupTime;
    }

    public void setConnectEndTime(long connectEndTime) {
        this.connectEndTime = connectEndTime;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Each call reads the config again, so errorTag reflects the switch at the time of the call
     * and overrides the value given to the constructor.
     */
    public void setImageRequest(boolean imageRequest) {
        this.imageRequest = imageRequest;

        //区分图片和普通的URL以走不同的开关
        boolean enable;
        if (imageRequest){
            dataType = Configuration.DATA_TYPE_IMAGE;
            enable = Sentry.getSentryConfig().isEnableImageInstrument();
        } else {
            dataType = Configuration.DATA_TYPE_NETWORK;
            enable = Sentry.getSentryConfig().isEnableNetworkInstrument();
        }
        // True when instrumentation for this kind of request is turned off in the config.
        errorTag = !enable;
    }

    public String getContentType() {
        return contentType;
    }

    public void setFirstPackageTime(int firstPackageTime) {
        this.firstPackageTime = firstPackageTime;
    }

    public void setConnectStartTime(long connectStartTime) {
        this.connectStartTime = connectStartTime;
    }

    /**
     * Passing null here removes the hostIpAddress key from later JSON, since put with null drops
     * the mapping.
     */
    public void setHostIpAddress(String hostIpAddress) {
        this.hostIpAddress = hostIpAddress;
    }

    public int getDnsLookupTime() {
        return dnsLookupTime;
    }

    public void setDnsEndTime(long dnsEndTime) {
        this.dnsEndTime = dnsEndTime;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setDnsStartTime(long dnsStartTime) {
        this.dnsStartTime = dnsStartTime;
    }

    public int getFirstPackageTime() {
        return firstPackageTime;
    }

    public void setSslHandshakeTime(int sslHandshakeTime) {
        this.sslHandshakeTime = sslHandshakeTime;
    }

    public void setDecodeFileMemory(long decodeFileMemory) {
        this.decodeFileMemory = decodeFileMemory;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTcpHandshakeTime(int tcpHandshakeTime) {
        this.tcpHandshakeTime = tcpHandshakeTime;
    }

    public void setRequestEndTime(long requestEndTime) {
        this.requestEndTime = requestEndTime;
    }

    public String getRequestIdentity() {
        return requestIdentity;
    }

    /**
     * Needed before toJSON for remainingPackageTime to be a real difference rather than minus
     * firstPackageTime.
     */
    public void setTotalPackageTime(int totalPackageTime) {
        this.totalPackageTime = totalPackageTime;
    }

    public void setRequestSendEndTime(long requestSendEndTime) {
        this.requestSendEndTime = requestSendEndTime;
    }

    public int getSslHandshakeTime() {
        return sslHandshakeTime;
    }

    public void setRequestSendStartTime(long requestSendStartTime) {
        this.requestSendStartTime = requestSendStartTime;
    }

    public int getTcpHandshakeTime() {
        return tcpHandshakeTime;
    }

    public void setRequestStartTime(long requestStartTime) {
        this.requestStartTime = requestStartTime;
    }

    public String getUrl() {
        return url;
    }

    public void setResponseStartTime(long responseStartTime) {
        this.responseStartTime = responseStartTime;
    }

    public boolean isImageRequest() {
        return imageRequest;
    }

    public void setSslEndTime(long sslEndTime) {
        this.sslEndTime = sslEndTime;
    }

    public void setSslStartTime(long sslStartTime) {
        this.sslStartTime = sslStartTime;
    }

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("\n url:"+(TextUtils.isEmpty(rewrittenUrl)?url:rewrittenUrl))
                .append("\n requestIdentity:"+requestIdentity)
                .append("\n requestPrepareTime:"+requestPrepareTime)
                .append("\n dns lookup time :"+dnsLookupTime)
                .append("\n tcp handshake time :"+tcpHandshakeTime)
                .append("\n ssl handshake time :"+sslHandshakeTime)
                .append("\n request HeadersTime time :"+requestHeadersTime)
                .append("\n request BodyTime time :"+requestBodyTime)
                .append("\n first packaged time :"+firstPackageTime)
                .append("\n total packaged time :"+totalPackageTime)
                .append("\n total time:"+totalTime)
                .append("\n count time : "+(requestPrepareTime+dnsLookupTime+tcpHandshakeTime+sslHandshakeTime+requestHeadersTime+requestBodyTime+(totalPackageTime)))
                .append("\n statusCode:"+statusCode)
                .append("\n httplibtype:"+libType)
                .append("\n errorCode:"+errorCode)
                .append("\n byteSent:"+byteSent)
                .append("\n bytesRecieved:"+bytesReceived)
                .append("\n appData:"+appData)
                .append("\n formattedUrlParams:"+formattedUrlParams)
                .append("\n requestmethodtype:"+requestMethod)
                .append("\n hostIpAddress :"+hostIpAddress)
                .append("\n contentType : "+contentType)
                .append("\n networkType : "+networkType)
                .append("\n errorTag : "+errorTag)
                .append("\n host : "+host)

                .append("\n al_wl : "+requestId)
                .append("\n al_traceId : "+traceId)
                .append("\n al_traceHit : "+traceHit)
                .append("\n al_gwId : "+gatewayId)
                .append("\n errorMessage : "+errorMessage)
                .append("\n isIpConnected : "+isIpConnected)
                .append("\n originUrlIp : "+originUrlIp)
        ;
        return buffer.toString();
    }
}
