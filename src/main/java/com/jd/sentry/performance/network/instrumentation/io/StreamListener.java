package com.jd.sentry.performance.network.instrumentation.io;

/**
 * Same contract as StreamCompleteListener, with StreamEvent arguments.
 */
public interface StreamListener {
    void streamComplete(StreamEvent event);

    void streamError(StreamEvent event);
}
