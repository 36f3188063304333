/*
 * Wraps an existing HttpURLConnection so each overridden method forwards to the delegate while one
 * TransactionState per wrapper collects metrics about the request. The record is created by
 * ensureRecord and filled in as the caller touches the connection: metadata getters pass it to
 * TransactionStateUpdater to read the delegate's response, and I/O failures are recorded before
 * being rethrown unchanged. Request and response bodies are wrapped in counting streams whose
 * listeners set byte totals; the input stream's completion reports the transaction, and disconnect
 * completes it if it is not already complete.
 */
package com.jd.sentry.performance.network.instrumentation.urlconnection;

import android.util.Log;

import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.InstrumentationUtils;
import com.jd.sentry.performance.network.instrumentation.TransactionState;
import com.jd.sentry.performance.network.instrumentation.io.CountingInputStream;
import com.jd.sentry.performance.network.instrumentation.io.CountingOutputStream;
import com.jd.sentry.performance.network.instrumentation.io.StreamCompleteEvent;
import com.jd.sentry.performance.network.instrumentation.io.StreamCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

public class InstrumentedHttpUrlConnection extends HttpURLConnection {
    private static final String LOG_TAG = "a";

    /**
     * The wrapped connection that performs all real I/O; the state callers see comes from it, not
     * from the fields inherited through the superclass constructor.
     */
    public HttpURLConnection delegate;
    /**
     * Created once by ensureRecord and captured by every stream listener, so all of them update
     * the same record.
     */
    private TransactionState transactionState;
    /**
     * Cached so repeated getErrorStream calls hand back the same counting wrapper instead of
     * wrapping the raw stream again.
     */
    CountingInputStream errorStream;
    /**
     * Null until getOutputStream is called; each later call replaces it with the newest wrapper.
     */
    CountingOutputStream outputStream;
    private TransactionStateUpdater tracker;

    public InstrumentedHttpUrlConnection(HttpURLConnection connection) {
        // The superclass requires a URL, so the delegate's URL at construction time is passed up.
        super(connection.getURL());

        this.delegate = connection;
        this.tracker = new TransactionStateUpdater();

        // Creates the record eagerly so it holds the delegate's connection details before any
        // forwarded call runs.
        ensureRecord();
    }

    /**
     * Lazily creates the record on the first call and returns that same instance afterwards, so
     * every method may call it freely; inspectConnection copies the delegate's details into the
     * new record.
     */
    private TransactionState ensureRecord() {
        if (transactionState == null) {
            transactionState = new TransactionState();
            InstrumentationUtils.inspectConnection(transactionState, delegate);
            transactionState.setHttpLibType(HttpLibType.URLConnection);

        }

        return transactionState;
    }

    public CountingOutputStream getOutputStreamWrapper() {
        return outputStream;
    }

    @Override
    public void addRequestProperty(String key, String value) {
        delegate.addRequestProperty(key, value);
    }

    @Override
    public void connect() throws IOException {
        // Ensures a record exists before connecting, so the error path below always has one to
        // write to.
        ensureRecord();


        try {
            delegate.connect();
        } catch (IOException e) {
            tracker.recordError(delegate, ensureRecord(), e);
            throw e;
        } catch (Exception e) {
            tracker.recordError(delegate, ensureRecord(), e);
            throw e;

        }
    }

    @Override
    public void disconnect() {
        // Skipped when the record is already complete, which keeps a finished transaction from
        // being completed a second time; completion is recorded before the delegate disconnects.
        if (transactionState != null && !transactionState.isComplete()) {
            tracker.completeTransaction(delegate, transactionState);

        }

        delegate.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        TransactionState record = ensureRecord();
        try {
            // getContent consumes the response, so the transaction is completed as soon as it
            // returns.
            Object content = delegate.getContent();
            tracker.completeTransaction(delegate, record);

            return content;
        } catch (IOException e) {

            tracker.recordError(delegate, record, e);
            throw e;
        }
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        TransactionState record = ensureRecord();
        try {
            Object content = delegate.getContent(types);
            tracker.completeTransaction(delegate, record);

            return content;
        } catch (IOException e) {

            tracker.recordError(delegate, record, e);
            throw e;
        }
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        TransactionState record = ensureRecord();
        // The value is read first; the tracker then inspects the delegate's content length into
        // the record.
        int length = delegate.getContentLength();
        tracker.inspectContentLength(record, delegate);

        return length;
    }

    @Override
    public String getContentType() {
        TransactionState record = ensureRecord();
        // Stays an empty string if the delegate throws; the message is logged and the content type
        // is still inspected.
        String result = "";

        try {
            result = delegate.getContentType();
        } catch (Exception e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        tracker.inspectContentType(record, delegate);
        return result;
    }

    @Override
    public long getDate() {
        TransactionState record = ensureRecord();
        long date = delegate.getDate();
        // Response-metadata getters follow one pattern: read the value from the delegate, then let
        // inspectResponse update the record from the delegate's response.
        tracker.inspectResponse(record, delegate);

        return date;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {

        if (this.errorStream != null) {
            return this.errorStream;
        }

        try {
            // Wraps the delegate's error stream for byte counting; if wrapping throws, the raw
            // stream is returned uncounted and nothing is cached.
            this.errorStream = new CountingInputStream(delegate.getErrorStream(), true);
        } catch (Exception e) {
            if(com.jd.sentry.util.Log.LOGSWITCH){com.jd.sentry.util.Log.d(e.toString());}
            return delegate.getErrorStream();
        }

        return this.errorStream;
    }

    @Override
    public long getExpiration() {
        TransactionState record = ensureRecord();
        long expiration = delegate.getExpiration();
        tracker.inspectResponse(record, delegate);

        return expiration;
    }

    @Override
    public String getHeaderField(int pos) {
        TransactionState record = ensureRecord();
        String field = delegate.getHeaderField(pos);
        tracker.inspectResponse(record, delegate);

        return field;
    }

    @Override
    public String getHeaderField(String key) {
        TransactionState record = ensureRecord();
        String field = delegate.getHeaderField(key);
        tracker.inspectResponse(record, delegate);

        return field;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        TransactionState record = ensureRecord();
        long date = delegate.getHeaderFieldDate(field, defaultValue);
        tracker.inspectResponse(record, delegate);

        return date;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        TransactionState record = ensureRecord();
        int field2 = delegate.getHeaderFieldInt(field, defaultValue);
        tracker.inspectResponse(record, delegate);

        return field2;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        TransactionState record = ensureRecord();
        String key = delegate.getHeaderFieldKey(posn);
        tracker.inspectResponse(record, delegate);

        return key;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        TransactionState record = ensureRecord();
        Map<String, List<String>> fields = delegate.getHeaderFields();
        tracker.inspectResponse(record, delegate);

        return fields;
    }

    @Override
    public long getIfModifiedSince() {
        TransactionState record = ensureRecord();
        long modifiedSince = delegate.getIfModifiedSince();
        tracker.inspectResponse(record, delegate);

        return modifiedSince;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Final so the anonymous listener below can capture the record.
        final TransactionState record = ensureRecord();

        try {
            CountingInputStream wrapper = new CountingInputStream(delegate.getInputStream());
            // The response is inspected as soon as the stream opens, before any body bytes are
            // read.
            tracker.inspectResponse(record, delegate);
            wrapper.addStreamCompleteListener(new StreamCompleteListener() {
                @Override
                public void streamError(StreamCompleteEvent ev) {

                    tracker.recordError(delegate, record, ev.getException());
                    if(com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){com.jd.sentry.util.Log.e("getInputStream streamError" + ev.toString());}
                }

                @Override
                public void streamComplete(StreamCompleteEvent ev) {
                    // Only the first completion of an incomplete record sets bytes and reports the
                    // transaction.
                    if (!record.isComplete()) {
                        tracker.inspectResponseCode(record, delegate);
                        long bytesCompleted = ev.getBytes();
                        // For any status except 206, a positive Content-Length replaces the
                        // counted bytes: a 200 with Content-Length 5000 records 5000 even if 3000
                        // bytes were read, while a 206 keeps the counted 3000.
                        if (record.getStatusCode() != HTTP_PARTIAL) {
                            long contentLength = delegate.getContentLength();
                            if (contentLength > 0) {
                                bytesCompleted = contentLength;
                            }
                        }

                        record.setBytesReceived(bytesCompleted);
                        tracker.reportTransaction(delegate, record);
                    }
                    if(com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){com.jd.sentry.util.Log.d("getInputStream streamComplete" + ev.toString());}
                }
            });
            return wrapper;
        } catch (IOException e) {
            // delegate.getInputStream throws IOException for HTTP error statuses as well as I/O
            // failures; either way the error is recorded and rethrown.
            tracker.recordError(delegate, ensureRecord(), e);
            throw e;
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        TransactionState s = ensureRecord();
        long lastModified = delegate.getLastModified();
        tracker.inspectResponse(s, delegate);
        return lastModified;
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Final so the listeners can capture the record.
        final TransactionState record = ensureRecord();
        try {
            CountingOutputStream wrapper = new CountingOutputStream(delegate.getOutputStream());
            outputStream = wrapper;
            wrapper.addStreamCompleteListener(new StreamCompleteListener() {

                @Override
                public void streamError(StreamCompleteEvent ev) {
                    // Bytes written before the failure are stored only while the record is
                    // incomplete; the error is recorded either way.
                    if (!record.isComplete()) {
                        record.setBytesSent(ev.getBytes());
                    }

                    tracker.recordError(delegate, record, ev.getException());
                    if(com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){com.jd.sentry.util.Log.e("getOutputStream streamError" + ev.toString());}
                }

                @Override
                public void streamComplete(StreamCompleteEvent ev) {
                    if (!record.isComplete()) {
                        // An explicit content-length request property takes precedence over the
                        // counted bytes; a value that does not parse, such as "abc", leaves the
                        // counted total in place.
                        String contentLengthField = delegate.getRequestProperty("content-length");
                        long length = ev.getBytes();
                        if (contentLengthField != null) {
                            try {
                                length = Long.parseLong(contentLengthField);
                            } catch (NumberFormatException e) {
                            }
                        }

                        // Only the sent byte count is set here; the transaction is reported by the
                        // input stream's completion or by disconnect.
                        record.setBytesSent(length);

                    }
                    if(com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){com.jd.sentry.util.Log.e("getOutputStream streamComplete" + ev.toString());}
                }

            });

            return wrapper;
        } catch (IOException e) {
            tracker.recordError(delegate, ensureRecord(), e);
            throw e;
        }
    }

    @Override
    public Permission getPermission() throws IOException {
        return delegate.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        TransactionState record = ensureRecord();
        String method = delegate.getRequestMethod();
        // Reading the method also stores it in the record.
        InstrumentationUtils.setHttpMethod(record, method);

        return method;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return delegate.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        TransactionState record = ensureRecord();
        try {
            int responseCode = delegate.getResponseCode();
            tracker.inspectResponseCode(record, delegate);
            return responseCode;

        } catch (IOException e) {
            tracker.recordError(delegate, ensureRecord(), e);
            throw e;
        } catch (Exception e) {

        }
        return -1;

    }

    @Override
    public String getResponseMessage() throws IOException {
        TransactionState record = ensureRecord();
        try {
            String responseMessage = delegate.getResponseMessage();
            tracker.inspectResponse(record, delegate);
            return responseMessage;
        } catch (IOException e) {
            tracker.recordError(delegate, record, e);
            throw e;
        } catch (Exception e) {

        }

        return "";
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        TransactionState record = ensureRecord();
        try {
            delegate.setRequestMethod(method);
            // The method is stored only after the delegate accepts it; ProtocolException is an
            // IOException, so it is recorded and rethrown.
            InstrumentationUtils.setHttpMethod(record, method);
        } catch (IOException e) {
            tracker.recordError(delegate, record, e);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }


    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Delegating toString makes the wrapper print as the underlying connection.
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }

}
