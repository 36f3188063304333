package com.jd.sentry.performance.network.instrumentation;

/**
 * WebView 的错误码（WebViewClient.ERROR_*，为负数）换为上报用的正数错误码
 */
public class ErrorCodeAdapter {

    public static int getShooterWebviewErrorCode(int errorCode) {
        // Example: -8 becomes 1000 + 8 = 1008. Zero and positive codes pass through unchanged.
        return errorCode < 0 ? 1000 - errorCode : errorCode;
    }
}
