package com.jd.sentry.performance.network.instrumentation.io;

import java.io.OutputStream;

/**
 * HttpsURLConnection 包装类使用的计数输出流，同 CountingOutputStream
 */
public class InstrumentedOutputStream extends CountingOutputStream {

    public InstrumentedOutputStream(OutputStream out) {
        super(out);
    }

    /**
     * Wraps the listener so it receives StreamEvent copies of the base events. Listeners are
     * called in the order they were added.
     */
    public void addStreamListener(final StreamListener listener) {
        addStreamCompleteListener(new StreamCompleteListener() {
            @Override
            public void streamComplete(StreamCompleteEvent event) {
                listener.streamComplete(new StreamEvent(event));
            }

            @Override
            public void streamError(StreamCompleteEvent event) {
                listener.streamError(new StreamEvent(event));
            }
        });
    }
}
