package com.jd.sentry.performance.network.instrumentation.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 统计读取字节数的输入流，读到结尾或关闭时通知完成，读取出错时通知错误（各只一次）
 */
public class CountingInputStream extends InputStream {
    private final InputStream in;
    private final List<StreamCompleteListener> listeners = new ArrayList<>();
    private long count;
    /**
     * Set by whichever notification comes first, so listeners get exactly one streamComplete or
     * streamError per stream.
     */
    private boolean notified;

    public CountingInputStream(InputStream in) {
        if (in == null) {
            throw new IllegalArgumentException("input stream is null");
        }
        this.in = in;
    }

    /**
     * 错误流也按同样方式统计
     */
    public CountingInputStream(InputStream in, boolean errorStream) {
        this(in);
    }

    public void addStreamCompleteListener(StreamCompleteListener listener) {
        listeners.add(listener);
    }

    @Override
    public int read() throws IOException {
        try {
            int b = in.read();
            // End of stream (-1) fires completion. The -1 itself is not counted as a byte.
            if (b < 0) {
                notifyComplete();
            } else {
                count++;
            }
            return b;
        } catch (IOException e) {
            // Listeners hear of the failure before it is rethrown, and a later close() sends them
            // nothing more.
            notifyError(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            int n = in.read(buffer, offset, length);
            if (n < 0) {
                notifyComplete();
            } else {
                count += n;
            }
            return n;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = in.skip(n);
        count += skipped;
        return skipped;
    }

    @Override
    public int available() throws IOException {
        return in.available();
    }

    @Override
    public void close() throws IOException {
        try {
            in.close();
            // Runs only after the underlying close succeeds. If reading already reached the end,
            // nothing is sent again.
            notifyComplete();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    /**
     * Reports the bytes read so far. Listeners added after this point are never called.
     */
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
