package com.weltetia.jdma.bean.http;

public class HttpResponse {

    /**
     * Raw Last-Modified header value, or null when the server sent none.
     */
    private final String lastModified;
    private final String body;

    public HttpResponse(String lastModified, String body) {
        this.lastModified = lastModified;
        this.body = body;
    }

    public String getLastModified() {
        return lastModified;
    }

    public String getBody() {
        return body;
    }
}
