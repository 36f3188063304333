package com.zhouyou.http.exception;

/**
 * Stand-in for RxEasyHttp's ApiException (com.zhouyou:rxeasyhttp, not served): a failed request with its code.
 */
public class ApiException extends Exception {
    /**
     * Not readable here; RxEasyHttp exposes getCode().
     */
    private final int code;
    private final String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable.getMessage();
    }

    @Override
    public String getMessage() {
        return message;
    }
}
