package com.jd.sentry.performance.network;

public enum RequestMethod {
    /**
     * Names must be the upper-case HTTP methods, because TransactionState looks them up with
     * valueOf.
     */
    GET,
    POST,
    PUT,
    DELETE,
    HEAD,
    OPTIONS,
    TRACE,
    PATCH
}
