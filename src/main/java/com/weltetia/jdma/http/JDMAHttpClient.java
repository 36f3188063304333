package com.weltetia.jdma.http;

import android.text.TextUtils;

import com.weltetia.jdma.bean.http.HttpRequest;
import com.weltetia.jdma.bean.http.HttpResponse;
import com.weltetia.jdma.bean.http.error.ErrorInfo;
import com.weltetia.jdma.common.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 同步http请求，在调用线程执行。
 * 系统属性 jdma.server（如 http://127.0.0.1:8080）替换请求地址的协议与主机。
 */
public class JDMAHttpClient {

    public void execute(HttpRequest request, HttpCallback callback) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(request.getUrl());
            String server = System.getProperty("jdma.server");
            if (!TextUtils.isEmpty(server)) {
                // getFile keeps path and query, so the property must hold only scheme, host and
                // port, with no trailing slash.
                url = new URL(server + url.getFile());
            }
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(request.getMethod());
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (request.getBody() != null) {
                // Set after the custom headers, so this Content-Type replaces any caller value.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(request.getBody().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status other than 200, including other 2xx codes, is an error, and the body is
            // not read.
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onError(new ErrorInfo(code));
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                body.write(buf, 0, n);
            }
            in.close();
            callback.onResponse(new HttpResponse(conn.getHeaderField("Last-Modified"),
                    new String(body.toByteArray(), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtil.w("http error: " + e);
            // -1 marks a thrown failure (bad URL, timeout, I/O), as opposed to an HTTP status.
            callback.onError(new ErrorInfo(-1));
        } finally {
            if (conn != null) {
                // Runs on every path, including the early return for non-200.
                conn.disconnect();
            }
        }
    }
}
