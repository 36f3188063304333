package com.jd.sentry.performance.network.instrumentation.io;

/**
 * InstrumentedInputStream/InstrumentedOutputStream 的事件，同 StreamCompleteEvent
 */
public class StreamEvent extends StreamCompleteEvent {
    /**
     * Copies every field of the given event, including its source stream.
     */
    public StreamEvent(StreamCompleteEvent event) {
        super(event.getSource(), event.getBytes(), event.getException());
    }
}
