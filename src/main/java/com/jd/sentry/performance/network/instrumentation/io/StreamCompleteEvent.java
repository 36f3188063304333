package com.jd.sentry.performance.network.instrumentation.io;

import java.util.EventObject;

/**
 * 流读写结束或出错时的事件：已读写的字节数与异常
 */
public class StreamCompleteEvent extends EventObject {
    private final long bytes;
    /**
     * Null on completion events. The counting streams pass a non-null exception only to
     * streamError.
     */
    private final Exception exception;

    public StreamCompleteEvent(Object source, long bytes, Exception exception) {
        super(source);
        this.bytes = bytes;
        this.exception = exception;
    }

    public long getBytes() {
        return bytes;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    public String toString() {
        // The exception part is left out when null, e.g. "bytes=1024".
        return "bytes=" + bytes + (exception != null ? ", exception=" + exception : "");
    }
}
