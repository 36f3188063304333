package com.jd.sentry.performance.network.instrumentation.io;

import java.io.InputStream;

/**
 * HttpsURLConnection 包装类使用的计数输入流，同 CountingInputStream
 */
public class InstrumentedInputStream extends CountingInputStream {

    public InstrumentedInputStream(InputStream in) {
        super(in);
    }

    public InstrumentedInputStream(InputStream in, boolean errorStream) {
        super(in, errorStream);
    }

    /**
     * Adapts a StreamListener to the base listener. Each callback gets a StreamEvent copy with the
     * same source, byte count and exception.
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
