/*
 * Collects the load metrics of one WebView page, plus any sub-resource errors, and serializes them
 * to JSON. The constructor sets the page URL, which also derives host, sets the WebView lib type,
 * and sets statusCode -1 and errorCode 0. Callers then fill in timings, originData and other
 * values through setters. data2JSON builds the page record, embedding originData as a raw timing
 * string and, when that string parses as JSON, pulling lcp, fp and fcp out of it. Each error added
 * through addSubUrlError becomes a SubUrlEntry whose toJSON reads the outer pageUrl, host and
 * libType at call time.
 */
package com.jd.sentry.performance.network.instrumentation;

import android.text.TextUtils;

import com.jd.sentry.Configuration;
import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.util.IdUtil;
import com.jd.sentry.util.TimeUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewTransactionData {
    /**
     * The timings are boxed, so any not set stay null and data2JSON leaves their keys out. The
     * long getters unbox them, so each must be set before its getter is called.
     */
    private Long dnsLookupTime;
    //tcp连接时间
    private Long tcpHandshakeTime;
    //ssl连接时间
    private Long sslHandshakeTime;
    //首包时间
    private Long firstPackagedTime;
    //剩余包时间
    private Long remainingPackageTime;
    //页面加载总时间
    private Long totalLoadingTime;
    //网络请求的时间
    private Long networkRequestTime;

    private Long domTime;
    private Long domParseTime;
    private Long domReadyTime;
    private Long domRemainingTime;
    private Long waitingTime;

    //状态码
    private int statusCode;
    private int errorCode;
    /**
     * Starts as an empty string so the page record always carries an errorMsg key.
     */
    public String errorMsg="";

    private String host;
    private String requestIdentity;
    private String pageUrl;
    private String networkType;

    public String dataType = Configuration.DATA_TYPE_WEBVIEW;
    private boolean isValidData;
    private String occurTime;
    private HttpLibType libType;

    /**
     * Raw timing text that data2JSON writes as a string and then tries to parse for paint metrics.
     */
    private String originData;

    public boolean isPageReported;
    /**
     * Null until the first addSubUrlError call creates the list.
     */
    public ArrayList<SubUrlEntry> subUrlEntries;

    /**
     * webview page transaction data
     * @param pageUrl page root url
     */
    public WebViewTransactionData(String pageUrl){
        // Goes through setPageUrl so host is derived from the URL. A statusCode of -1 is what
        // data2JSON reports if setStatusCode is never called.
        setPageUrl(pageUrl);
        this.libType = HttpLibType.Webview;
        statusCode=-1;
        errorCode=0;
    }

    /**
     * Cuts the URL at the first "?", or at the first ";" when there is no "?". So "p/x?a=1" and
     * "p/x;s=1" both give "p/x", and "p;s?a" gives "p;s". The url must not be null.
     */
    private String toUrl(String url){
        int index = url.indexOf("?");
        if(index<0){
            index = url.indexOf(";");
            if(index<0){
                index = url.length();
            }
        }
        return url.substring(0,index);
    }

    /**
     * Every call appends a new entry, so repeating the same error adds a duplicate. The entry is
     * returned to the caller.
     */
    public SubUrlEntry addSubUrlError(String errorUrl,int errorCode,String errorMsg){
        if(subUrlEntries==null){
            subUrlEntries = new ArrayList<>();
        }
        SubUrlEntry subUrlEntry = new SubUrlEntry(errorUrl,errorCode,errorMsg);
        subUrlEntries.add(subUrlEntry);
        return subUrlEntry;
    }

    /**
     * An inner class, so each entry reads the current pageUrl, host and libType of its outer
     * object when serialized.
     */
    public class SubUrlEntry{
        public String errorUrl;
        public int errorCode;
        public String errorMsg;
        public SubUrlEntry(String errorUrl,int errorCode,String errorMsg){
            this.errorUrl = errorUrl;
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * Uses the same typeId and chId as the page record. errorCode fills statusCode, errorCode
         * and errCode alike, and errorIdentity is errorUrl without its query. If a put or toUrl
         * throws, the partly filled object is returned.
         */
        public JSONObject toJSON(){
            JSONObject object = new JSONObject();
            try {
                // Always the WebView data type constant, even if the outer dataType was changed
                // through setDataType.
                object.put("dataType",Configuration.DATA_TYPE_WEBVIEW);
                object.put("typeId", "25");
                object.put("chId", "3");
                object.put("launchId", IdUtil.getLaunchId());
                object.put("errorCode",errorCode);
                object.put("errorMsg",errorMsg);
                object.put("url",pageUrl);
                object.put("host",host);
                object.put("requestIdentity",toUrl(pageUrl));
                object.put("occurTime", TimeUtil.getOccurTime());
                object.put("statusCode",errorCode);
                object.put("errCode",errorCode);
                object.put("errMsg",errorMsg);
                object.put("errorUrl",errorUrl);
                object.put("errorIdentity",toUrl(errorUrl));
                object.put("libType",String.valueOf(libType));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }
    }

    /**
     * Works in two stages. If the first stage throws, the partial object is returned straight
     * away. If the paint parsing in the second stage fails, only lcp, fp and fcp are missing.
     */
    public JSONObject data2JSON(){
        JSONObject json = new JSONObject();
        try {
            json.put("typeId", "25");
            json.put("chId", "3");
            json.put("dataType",dataType);
            json.put("launchId", IdUtil.getLaunchId());
            json.put("url",pageUrl);
            json.put("host",host);
            json.put("requestIdentity",toUrl(pageUrl));
            json.put("tcpHandshakeTime",tcpHandshakeTime);
            json.put("sslHandshakeTime",sslHandshakeTime);
            json.put("firstPackageTime",firstPackagedTime);
            json.put("remainingPackageTime",remainingPackageTime);
            json.put("dnsLookupTime",dnsLookupTime);
            json.put("occurTime", TimeUtil.getOccurTime());
            json.put("statusCode",statusCode);
            json.put("errorCode",errorCode);
            json.put("errorMsg",errorMsg);
            // Left empty in the page record. Sub-URL entries fill these keys instead.
            json.put("errorUrl","");
            json.put("errorIdentity","");
            json.put("totalLoadingTime",totalLoadingTime);
            json.put("networkRequestTime",networkRequestTime);
            json.put("domParseTime",domParseTime);
            json.put("domReadyTime",domReadyTime);
            json.put("waitingTime",waitingTime);
            json.put("libType",String.valueOf(libType));

            json.put("domTime",domTime);
            json.put("domRemainingTime",domRemainingTime);

            // Stored as a string, not a nested object.
            json.put("timing",originData);
        } catch (Exception e) {
            e.printStackTrace();
            return json;
        }

        try {
            // A null or non-JSON originData lands in the empty catch, so the record goes out
            // without lcp, fp or fcp.
            JSONObject originDataJson = new JSONObject(originData);
            json.put("lcp",originDataJson.optString("lcp"));
            JSONArray paintJsonArray = originDataJson.optJSONArray("paint");
            if(paintJsonArray!=null && paintJsonArray.length()>0){
                for(int i=0;i<paintJsonArray.length();i++){
                    JSONObject jsonObject = paintJsonArray.getJSONObject(i);
                    // optDouble gives "NaN" when startTime is missing, and a value such as 123.4
                    // becomes "123.4".
                    String startTime = ""+jsonObject.optDouble("startTime");
                    // If several entries share a name, the last one wins, because each match
                    // overwrites the key.
                    if(TextUtils.equals("first-paint",jsonObject.optString("name"))){
                        json.put("fp",startTime);
                    }
                    if(TextUtils.equals("first-contentful-paint",jsonObject.optString("name"))){
                        json.put("fcp",startTime);
                    }
                }
            }
        }catch (Exception e){

        }

        return json;
    }



    public String getDataType() {
        return dataType;
    }

    /**
     * Unboxes domParseTime, so it must have been set first. The same holds for every long getter
     * below.
     */
    public long getDomParseTime() {
        return domParseTime;
    }

    public long getDomReadyTime() {
        return domReadyTime;
    }

    public long getDomRemainingTime() {
        return domRemainingTime;
    }

    public long getDomTime() {
        return domTime;
    }

    public long getDomainLookupTime() {
        return dnsLookupTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public long getFirstPackagedTime() {
        return firstPackagedTime;
    }


    @Override
    public String toString() {
        return "WebViewData{" +
                "dataType='" + dataType + '\'' +
                ", pageUrl='" + pageUrl + '\'' +
                ", dnsLookupTime=" + dnsLookupTime +
                ", tcpHandshakeTime=" + tcpHandshakeTime +
                ", sslHandshakeTime=" + sslHandshakeTime +
                ", firstPackagedTime=" + firstPackagedTime +
                ", remainingPackageTime=" + remainingPackageTime +
                ", totalLoadingTime=" + totalLoadingTime +
                ", networkRequestTime=" + networkRequestTime +
                ", domTime=" + domTime +
                ", domParseTime=" + domParseTime +
                ", domReadyTime=" + domReadyTime +
                ", domRemainingTime=" + domRemainingTime +
                ", waitingTime=" + waitingTime +
                ", statusCode=" + statusCode +
                ", errorCode=" + errorCode +
                ", networkType=" + networkType +
                '}';
    }

    public HttpLibType getLibType() {
        return libType;
    }

    public long getNetworkRequestTime() {
        return networkRequestTime;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getOriginData() {
        return originData;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public long getRemainingPackagedTime() {
        return remainingPackageTime;
    }

    public String getRequestIdentity() {
        return requestIdentity;
    }

    public long getSslHandshakeTime() {
        return sslHandshakeTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public long getTcpHandshakeTime() {
        return tcpHandshakeTime;
    }

    public long getTotalLoadingTime() {
        return totalLoadingTime;
    }

    public long getWaitingTime() {
        return waitingTime;
    }

    public boolean isValidData() {
        return isValidData;
    }


    /**
     * Only data2JSON uses this value. SubUrlEntry ignores it.
     */
    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDomParseTime(long domParseTime) {
        this.domParseTime = domParseTime;
    }

    public void setDomReadyTime(long domReadyTime) {
        this.domReadyTime = domReadyTime;
    }

    public void setDomRemainingTime(long domRemainingTime) {
        this.domRemainingTime = domRemainingTime;
    }

    public void setDomTime(long domTime) {
        this.domTime = domTime;
    }

    public void setDomainLookupTime(long domainLookupTime) {
        this.dnsLookupTime = domainLookupTime;
    }


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFirstPackagedTime(long firstPackagedTime) {
        this.firstPackagedTime = firstPackagedTime;
    }

    public void setLibType(HttpLibType libType) {
        this.libType = libType;
    }


    public void setNetworkRequestTime(long networkRequestTime) {
        this.networkRequestTime = networkRequestTime;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    /**
     * The value should be a JSON object string with optional "lcp" and "paint" entries if
     * data2JSON is to extract paint metrics.
     */
    public void setOriginData(String originData) {
        this.originData = originData;
    }

    /**
     * Recomputes host on every call. It becomes "" for a null or unparseable URL.
     */
    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        this.host = UrlUtils.getHostFromUrl(pageUrl);
    }

    public void setRemainingPackagedTime(long remainingPackagedTime) {
        this.remainingPackageTime = remainingPackagedTime;
    }

    public void setRequestIdentity(String requestIdentity) {
        this.requestIdentity = requestIdentity;
    }

    public void setSslHandshakeTime(long sslHandshakeTime) {
        this.sslHandshakeTime = sslHandshakeTime;
    }

    /**
     * Replaces the -1 set by the constructor.
     */
    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setTcpHandshakeTime(long tcpHandshakeTime) {
        this.tcpHandshakeTime = tcpHandshakeTime;
    }

    public void setTotalLoadingTime(long totalLoadingTime) {
        this.totalLoadingTime = totalLoadingTime;
    }

    public void setValidData(boolean validData) {
        isValidData = validData;
    }

    public void setWaitingTime(long waitingTime) {
        this.waitingTime = waitingTime;
    }
}
