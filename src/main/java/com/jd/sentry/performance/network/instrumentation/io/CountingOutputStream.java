package com.jd.sentry.performance.network.instrumentation.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计写出字节数的输出流，关闭时通知完成，写出出错时通知错误（各只一次）
 */
public class CountingOutputStream extends OutputStream {
    private final OutputStream out;
    private final List<StreamCompleteListener> listeners = new ArrayList<>();
    private long count;
    /**
     * Set by whichever notification comes first, so listeners get one streamComplete or
     * streamError per stream.
     */
    private boolean notified;

    public CountingOutputStream(OutputStream out) {
        if (out == null) {
            throw new IllegalArgumentException("output stream is null");
        }
        this.out = out;
    }

    public void addStreamCompleteListener(StreamCompleteListener listener) {
        listeners.add(listener);
    }

    @Override
    public void write(int b) throws IOException {
        try {
            out.write(b);
            count++;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            out.write(buffer, offset, length);
            // Adds the requested length once the delegate returns; e.g. write(buf, 2, 10) adds 10.
            // A failing write adds nothing.
            count += length;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            // A flush failure also ends the stream for listeners, though the count does not
            // change.
            out.flush();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            out.close();
            // Completion is reported only here, with the total written up to close.
            notifyComplete();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    private void notifyComplete() {
        if (notified) {
            return;
        }
        notified = true;
        StreamCompleteEvent event = new StreamCompleteEvent(this, count, null);
        for (StreamCompleteListener listener : listeners) {
            listener.streamComplete(event);
        }
    }

    private void notifyError(Exception e) {
        if (notified) {
            return;
        }
        notified = true;
        StreamCompleteEvent event = new StreamCompleteEvent(this, count, e);
        for (StreamCompleteListener listener : listeners) {
            listener.streamError(event);
        }
    }
}
