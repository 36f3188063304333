/*
 * A concrete request that sends a fixed byte body for POST and appends a query string to the URL
 * for GET.
 */
package com.weltetia.lib.light_http_toolkit.http;

import android.text.TextUtils;

import com.weltetia.lib.lightlog.AbstractLogger;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class CommonHttpRequest extends BaseHttpRequest {

    /**
     * Body
     */
    private byte[] body;
    private String stringBody;
    //get请求参数
    private String queryParam;

    public CommonHttpRequest(AbstractLogger logger) {
        super(logger);
    }

    @Override
    protected String buildFullUrlString() {
        //兼容GET请求
        if ("GET".equalsIgnoreCase(method) && !TextUtils.isEmpty(queryParam)) {
            return baseUrlString + "?" + queryParam;
        }
        return baseUrlString;
    }

    public byte[] getBody() {
        return body;
    }

    public String getQueryParam() {
        return queryParam;
    }

    /**
     * Keeps the text for logging and stores its UTF-8 bytes; UTF-8 is always supported by Java, so
     * the catch branch is not expected to run.
     */
    public CommonHttpRequest setBody(String body) {
        try {
            stringBody = body;
            this.body = body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.e(e);
            //在此回调让调用者感知问题
            if (requestCallback != null) {
                requestCallback.onException(e, e.getMessage());
            }
        }
        return this;
    }

    public CommonHttpRequest setBody(byte[] body) {
        this.body = body;
        return this;
    }

    public CommonHttpRequest setQueryParam(String query) {
        this.queryParam = query;
        return this;
    }

    @Override
    protected void writeRequestBody(OutputStream out) throws IOException {
        if (stringBody != null) {
            logger.i(String.format("POST ---> %s >%s", fullUrlString, stringBody));
        } else {
            logger.i(String.format("POST ---> %s", fullUrlString));
        }
        // A null or empty body writes nothing, but the stream is still closed.
        if (body != null && body.length != 0) {
            out.write(body);
            out.flush();
        }
        out.close();
    }
}
