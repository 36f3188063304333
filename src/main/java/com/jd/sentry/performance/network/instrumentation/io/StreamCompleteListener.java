package com.jd.sentry.performance.network.instrumentation.io;

/**
 * At most one of these is called per stream, on the thread that read, wrote or closed it.
 */
public interface StreamCompleteListener {
    void streamComplete(StreamCompleteEvent event);

    void streamError(StreamCompleteEvent event);
}
