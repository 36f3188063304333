/*
 * An HTTP request built with fluent setters and run through HttpURLConnection, either directly or
 * as a Runnable. execute calls execute0, which builds the URL, configures and connects the
 * connection, and for POST lets the subclass write the body. It then parses the response headers
 * and the possibly gzip-compressed body into responseHeader and responseData and decodes the text
 * with charset. execute sends the text or any exception to the logger and the optional callback.
 * The enqueue overloads only decide which queue or thread will later call run.
 */
package com.weltetia.lib.light_http_toolkit.http;

import android.text.TextUtils;

import com.weltetia.lib.light_http_toolkit.util.StreamUtils;
import com.weltetia.lib.lightlog.AbstractLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.zip.GZIPInputStream;

public abstract class BaseHttpRequest implements Runnable {

    /**
     * A null or empty value makes execute0 throw IOException before any connection is opened.
     */
    protected String baseUrlString;//base url

    /**
     * URL
     */
    protected String fullUrlString;//full url

    protected static final int BUFFER_SIZE = 1024;

    /**
     * Filled by parseResult; stays null until a run gets that far.
     */
    protected byte[] responseData;

    /**
     * Compared case-insensitively for POST/GET decisions but passed unchanged to setRequestMethod,
     * which only accepts upper-case method names.
     */
    protected String method = "POST"; // 默认请求方式
    protected String charset = "utf-8"; // 默认编码格式
    /**
     * Both timeouts are in milliseconds: 15 * 1000 is 15 seconds.
     */
    protected int connectTimeOut = 15 * 1000; // 连接超时时长
    protected int readTimeout = 15 * 1000; // 读取超时时长
    protected AbstractLogger logger;

    /**
     * RequestHeader
     */
    protected HashMap<String, String> requestHeader;
    /**
     * Keys are stored lower-cased by parseResponseHeader, which is what isGzipInputStream relies
     * on.
     */
    protected HashMap<String, String> responseHeader;

    /**
     * May stay null; the outcome is then only logged.
     */
    protected RequestCallback requestCallback;

    /**
     * 是否使用GZIP压缩
     */
    protected boolean useGzip;

    /**
     * Creates both header maps up front so the setters and the parser can write into them without
     * null checks.
     */
    protected BaseHttpRequest(AbstractLogger logger) {
        this.logger = logger;
        requestHeader = new HashMap<>();
        responseHeader = new HashMap<>();
        responseHeader.put("Accept-Encoding", "gzip");
    }

    /**
     * 解析response的header数据
     *
     * @param urlc httpUrlConnection对象
     */
    private void parseResponseHeader(HttpURLConnection urlc) {
        Map<String, List<String>> headerFields = urlc.getHeaderFields();
        if (headerFields == null) {
            return;
        }
        // Each header's values are joined in order, e.g. Set-Cookie with values a and b becomes
        // "set-cookie" -> "a<--->b"; the status line's null key becomes the string "null".
        for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
            StringBuilder sbHeaderValue = new StringBuilder();
            int valueCount = 0;
            for (String value : entry.getValue()) {
                if (valueCount > 0) {
                    sbHeaderValue.append("<--->");//多个value，使用特殊字符串分隔
                }
                sbHeaderValue.append(value);
                valueCount++;
            }
            //为了方便，将key统一转为小写字母
            responseHeader.put(String.valueOf(entry.getKey()).toLowerCase(Locale.getDefault()), sbHeaderValue.toString());
        }
    }

    /**
     * 构建访问的完整链接(base url + get params)
     */
    protected String buildFullUrlString() {
        // The base version uses the base URL unchanged; subclasses override it to add a query, and
        // execute0 stores the returned value in fullUrlString.
        fullUrlString = baseUrlString;
        return fullUrlString;
    }

    public void enqueue() {
        // Hands the request to the shared RequestQueue instance.
        RequestQueue.getInstance().enqueue(this);
    }

    public void enqueue(Queue<BaseHttpRequest> queue) {
        // Only adds the request; whoever drains the queue must call run.
        queue.add(this);
    }

    public void enqueue(ExecutorService executor) {
        // The request runs on the executor's thread, so callbacks fire there too.
        executor.execute(this);
    }


    /**
     * 执行请求，打印日志，并对调用方（业务方）提供回调
     */
    public void execute() {
        // Exceptions thrown by onSuccess are also caught here, so a failing success callback leads
        // to onException as well.
        try {
            String response = execute0();
            logger.i(String.format("<--- %s", response));
            if (requestCallback != null) {
                requestCallback.onSuccess(response);
            }
        } catch (Exception e) {
            String errorMsg = String.format("<--- %s occur during visit url [%s], msg：%s", e.getClass().getSimpleName(),
                    getBaseUrlString(), e.getMessage());
            logger.e(errorMsg);
            if (requestCallback != null) {
                requestCallback.onException(e, e.getMessage());
            }
        }
    }

    /**
     * 执行请求
     *
     * @return 请求返回的文本
     */
    protected String execute0() throws IOException {
        HttpURLConnection urlc = null;
        try {
            if (TextUtils.isEmpty(baseUrlString)) throw new IOException("the request url is empty");
            fullUrlString = buildFullUrlString();
            // GET is logged here; POST is logged in writeRequestBody after connecting.
            if ("GET".equalsIgnoreCase(method)) {  // Get请求打印一个简易版网址
                logger.i(String.format("GET ---> %s", fullUrlString));
            }
            URL url = new URL(fullUrlString);
            try {
                urlc = (HttpURLConnection) url.openConnection();
            } catch (IOException e) {
                throw new ConnectFailException("fail to connect url " + fullUrlString, e.getCause());
            }

            urlc.setConnectTimeout(getConnectTimeOut());
            urlc.setReadTimeout(getReadTimeout());
            // Output is enabled only for POST, which is the only method that later calls
            // getOutputStream.
            urlc.setDoOutput("POST".equalsIgnoreCase(method));
            urlc.setDoInput(true);
            urlc.setUseCaches(false);
            urlc.setRequestMethod(getMethod());
            urlc.setInstanceFollowRedirects(true);

            if (getRequestHeader() != null) {
                for (Map.Entry<String, String> entry : getRequestHeader().entrySet()) {
                    urlc.setRequestProperty(entry.getKey(), entry.getValue());
                    logger.d("set header - " + entry.getKey() + " : " + entry.getValue());
                }
            }
            // This only sets the header; the bytes written by writeRequestBody are sent exactly as
            // given.
            if (useGzip) {
                urlc.setRequestProperty("content-encoding", "gzip");
            }

            try {
                // Connect errors become ConnectFailException, an IOException subtype, so callers
                // can tell them apart from read errors.
                urlc.connect();
            } catch (IOException e) {
                throw new ConnectFailException("fail to connect url " + fullUrlString, e);
            }
            //写入请求数据
            if (method.equalsIgnoreCase("POST")) {
                writeRequestBody(urlc.getOutputStream());
            }
            //解析请求结果
            parseResult(urlc);
            // HttpURLConnection.getInputStream throws for error statuses, so those reach
            // onException rather than this decode.
            return new String(getResponseData(), charset);
        } finally {
            // Always disconnects; errors from disconnect are only logged so they cannot hide the
            // result or the original exception.
            if (urlc != null){
                try {
                    urlc.disconnect();
                } catch (Throwable t) {
                    logger.e("", t);
                }
            }
        }
    }


    public String getBaseUrlString() {
        return baseUrlString;
    }

    public int getConnectTimeOut() {
        return connectTimeOut;
    }

    public String getMethod() {
        return method;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public HashMap<String, String> getRequestHeader() {
        return requestHeader;
    }

    /**
     * 请求之后返回的数据
     */
    public byte[] getResponseData() {
        return responseData;
    }

    public HashMap<String, String> getResponseHeader() {
        return responseHeader;
    }

    /**
     * 返回的数据流是否使用了gzip压缩
     *
     * @return 返回是否使用了gzip压缩
     */
    protected boolean isGzipInputStream() {
        HashMap<String, String> responseHeader = getResponseHeader();
        if (responseHeader != null) {
            String contentEncoding = responseHeader.get("content-encoding");
            // Matches any value containing gzip, e.g. "gzip" or "x-gzip".
            return (contentEncoding != null) && (contentEncoding.contains("gzip"));
        }
        return false;
    }

    /**
     * 写入要发送到服务器端的数据流
     */
    protected abstract void writeRequestBody(OutputStream outputStream) throws IOException;

    /**
     * 解析http请求后服务器端返回的结果数据, 子类可以复写该方法
     *
     * @param urlc HttpURLConnection对象
     */
    protected void parseResult(HttpURLConnection urlc) throws IOException {
        // Headers must be parsed first because isGzipInputStream reads the content-encoding stored
        // by this call.
        parseResponseHeader(urlc);
        InputStream responseDataInputStream;
        if (isGzipInputStream()) {
            responseDataInputStream = new GZIPInputStream(urlc.getInputStream());
        } else {
            responseDataInputStream = urlc.getInputStream();
        }
        // The whole body is read into memory.
        responseData = StreamUtils.readBytes(responseDataInputStream);
    }

    @Override
    public void run() {
        execute();
    }

    public BaseHttpRequest setBaseUrlString(String baseUrlString) {
        this.baseUrlString = baseUrlString;
        return this;
    }

    public BaseHttpRequest setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    public BaseHttpRequest setMethod(String method) {
        this.method = method;
        return this;
    }

    public BaseHttpRequest setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public BaseHttpRequest setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    /**
     * A later put for the same key overwrites the earlier value.
     */
    public BaseHttpRequest setRequestHeader(String key, String value) {
        requestHeader.put(key, value);
        return this;
    }

    /**
     * A null map is ignored; existing keys are overwritten by the new values.
     */
    public BaseHttpRequest setRequestHeaders(HashMap<String, String> headers) {
        if (headers != null) {
            requestHeader.putAll(headers);
        }
        return this;
    }


    public BaseHttpRequest setUseGzip(boolean useGzip) {
        this.useGzip = useGzip;
        return this;
    }


}
