package com.weltetia.jdma.bean.http.error;

public class ErrorInfo {

    /**
     * HTTP status when it is not 200, or -1 when the request threw.
     */
    private final int code;

    public ErrorInfo(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
