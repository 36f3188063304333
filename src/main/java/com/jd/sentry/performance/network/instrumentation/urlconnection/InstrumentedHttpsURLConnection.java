/*
 * Wraps an existing HttpsURLConnection so callers keep the normal HTTPS connection API while each
 * call is forwarded to the wrapped connection and network metrics are gathered on the side. A
 * single TransactionState per wrapper is created in the constructor and shared by every method and
 * stream listener. After a forwarded call that reads response data, a TransactionStateUpdater
 * re-reads content type, length, status and remote address from the wrapped connection into that
 * state. Failures of request calls are recorded and reported before the same exception is
 * rethrown. The handed-out input and output streams are instrumented, so finishing or failing a
 * read or write sets byte counts and can trigger the final report.
 */
package com.jd.sentry.performance.network.instrumentation.urlconnection;

import android.util.Log;

import com.jd.sentry.performance.network.HttpLibType;
import com.jd.sentry.performance.network.instrumentation.InstrumentationUtils;
import com.jd.sentry.performance.network.instrumentation.TransactionState;
import com.jd.sentry.performance.network.instrumentation.io.InstrumentedInputStream;
import com.jd.sentry.performance.network.instrumentation.io.InstrumentedOutputStream;
import com.jd.sentry.performance.network.instrumentation.io.StreamEvent;
import com.jd.sentry.performance.network.instrumentation.io.StreamListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpsURLConnection 的包装类
 *
 */
public class InstrumentedHttpsURLConnection extends HttpsURLConnection {

    /**
     * Shared by every method and by the anonymous stream listeners. Its isComplete flag guards the
     * reporting paths in disconnect, both stream listeners and
     * TransactionStateUpdater.reportAfterUpdate.
     */
    private TransactionState transactionState;
    private TransactionStateUpdater stateUpdater; //状态更新类

    /**
     * The real connection that receives every delegated call. It is public because
     * TransactionStateUpdater.reportException reads it to query the underlying connection rather
     * than this wrapper.
     */
    public HttpsURLConnection wrappedConnection;
    /**
     * Built on the first getErrorStream call and returned unchanged on later calls, so repeated
     * calls share one instrumented stream.
     */
    InstrumentedInputStream cachedErrorStream;
    /**
     * Replaced on each successful getOutputStream call and null before the first one.
     */
    InstrumentedOutputStream outputStreamWrapper;


    /**
     * Tag used only by the Android log call in getContentType.
     */
    private static final String TAG = "b";

    public InstrumentedHttpsURLConnection(HttpsURLConnection connectionToWrap) {
        // The superclass needs a URL, but getURL is overridden to ask the wrapped connection, so
        // the URL given here is not what callers see.
        super(connectionToWrap.getURL());
        this.wrappedConnection = connectionToWrap;
        stateUpdater = new TransactionStateUpdater();
        // Creates the state up front, so it is initialised from the wrapped connection as handed
        // in, before any setter calls made through this wrapper.
        getTransactionState();
    }

    /**
     * Lazily creates the single state, initialises it from the wrapped connection and tags it with
     * the URLConnection library type. Because the constructor already calls it, later calls just
     * return the field.
     */
    private TransactionState getTransactionState() {
        if(transactionState == null){
            transactionState = new TransactionState();
            InstrumentationUtils.initTransactionState(transactionState,wrappedConnection);
            transactionState.setHttpLibType(HttpLibType.URLConnection);

        }
        return transactionState;
    }

    /**
     * 返回包装后的输出流
     */
    public InstrumentedOutputStream getOutputStreamWrapper() {
        return this.outputStreamWrapper;
    }

    //-----------------------------------------//
    // Overridden / Wrapped methods
    //-----------------------------------------//

    @Override
    public void addRequestProperty(String field, String newValue) {
        wrappedConnection.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {

        getTransactionState();

        try {

            wrappedConnection.connect();

        } catch (IOException e) {

            // A failed connect is written into the state as an error and reported, then the same
            // exception is rethrown so callers see normal connection behaviour.
            stateUpdater.reportException(wrappedConnection, getTransactionState(), e);

            throw e;
        } catch (Exception e){
            // Any non-IO exception is only printed, and connect returns normally.
            e.printStackTrace();
        }

    }

    @Override
    public void disconnect() {

        // Reports only when a state exists and is not yet complete, for example when the body was
        // never read to its end. Reporting happens before disconnecting so the updater can still
        // read headers and status from the open connection.
        if(transactionState != null && !transactionState.isComplete()){
            stateUpdater.reportOnCompletion(wrappedConnection,transactionState);
        }

        wrappedConnection.disconnect();
    }

    @Override
    public boolean getAllowUserInteraction() {
        return wrappedConnection.getAllowUserInteraction(); //NOPMD
    }

    @Override
    public String getCipherSuite() {
        return wrappedConnection.getCipherSuite();
    }

    @Override
    public int getConnectTimeout() {
        return wrappedConnection.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {

        TransactionState state = getTransactionState();
        Object connectionContent;
        try {

            connectionContent = wrappedConnection.getContent();

            // The state is updated and reported only after content was obtained; a failure takes
            // the exception path instead.
            stateUpdater.reportOnCompletion(wrappedConnection,state);

            return connectionContent;

        } catch (IOException e) {

            stateUpdater.reportException(wrappedConnection, state, e);


            throw  e;

        }

    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        // Same pattern as getContent(): report on success, record, report and rethrow on
        // IOException.
        TransactionState state = getTransactionState();
        try {
            Object connectionContentByTypes = wrappedConnection.getContent(types);
            stateUpdater.reportOnCompletion(wrappedConnection,state);
            return connectionContentByTypes;
        } catch (IOException e) {
            stateUpdater.reportException(wrappedConnection, state, e);
            throw  e;
        }
    }

    @Override
    public String getContentEncoding() {
        return wrappedConnection.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        TransactionState state = getTransactionState();
        int contentLength = wrappedConnection.getContentLength();
        // Stores the content length as bytes received. The updater asks the wrapped connection
        // again rather than reusing the value read on the line above.
        stateUpdater.updateContentLength2(state, wrappedConnection);
        return contentLength;
    }

    @Override
    public String getContentType() {
        TransactionState state = getTransactionState();
        // Falls back to an empty string if the wrapped connection throws; the state is still
        // updated afterwards.
        String contentType = "";
        try {
            contentType = wrappedConnection.getContentType();
        }catch (Exception e){
            Log.e(TAG, e.getMessage());
        }
        stateUpdater.updateContentType2(state,wrappedConnection);
        return  contentType;
    }

    @Override
    public long getDate() {
        TransactionState state = getTransactionState();
        long date = wrappedConnection.getDate();
        // Every response-header read refreshes content type, content length, status code and
        // remote address in the state, so whichever header accessor the caller uses first fills in
        // the metrics.
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return date;
    }

    @Override
    public boolean getDefaultUseCaches() {
        return wrappedConnection.getDefaultUseCaches(); //NOPMD
    }

    @Override
    public boolean getDoInput() {
        return wrappedConnection.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return wrappedConnection.getDoOutput();
    }

    @Override
    public InputStream getErrorStream() {

        getTransactionState();

        // Returns the cached wrapper so repeated calls do not wrap the stream twice.
        if (cachedErrorStream != null) {
            return cachedErrorStream;
        }
        try {
            // No listener is attached here, so reading the error stream does not by itself report
            // the transaction.
            cachedErrorStream = new InstrumentedInputStream(wrappedConnection.getErrorStream(),true);
            return cachedErrorStream;
        } catch (Exception e) {
            if (com.jd.sentry.util.Log.LOGSWITCH){com.jd.sentry.util.Log.d(e.toString());}
            // If wrapping fails, the raw error stream is returned and nothing is cached, so the
            // next call tries to wrap again.
            return wrappedConnection.getErrorStream();
        }
    }

    @Override
    public long getExpiration() {
        TransactionState state = getTransactionState();
        long expiration = wrappedConnection.getExpiration();
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return expiration;
    }

    @Override
    public String getHeaderField(int pos) {
        TransactionState state = getTransactionState();
        String headerField = wrappedConnection.getHeaderField(pos);
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return headerField;
    }

    @Override
    public String getHeaderField(String key) {
        TransactionState state = getTransactionState();
        String headerField = wrappedConnection.getHeaderField(key);
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return headerField;
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        TransactionState state = getTransactionState();
        long headerFieldDate = wrappedConnection.getHeaderFieldDate(field, defaultValue);
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return headerFieldDate;
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        TransactionState state = getTransactionState();
        int headerFieldInt = wrappedConnection.getHeaderFieldInt(field, defaultValue);
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return headerFieldInt;
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        TransactionState state = getTransactionState();
        String headerFieldKey = wrappedConnection.getHeaderFieldKey(posn);
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return headerFieldKey;
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        TransactionState state = getTransactionState();
        Map<String, List<String>> headerFields = wrappedConnection.getHeaderFields();
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return headerFields;
    }

    @Override
    public HostnameVerifier getHostnameVerifier() {
        return wrappedConnection.getHostnameVerifier();
    }

    @Override
    public long getIfModifiedSince() {

        TransactionState state = getTransactionState();

        long ifModifiedSince = wrappedConnection.getIfModifiedSince();

        stateUpdater.updateTransactionState2(state, wrappedConnection);

        return ifModifiedSince;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        final TransactionState state = getTransactionState();
        InstrumentedInputStream wrapper = null;
        try {
            // The stream is wrapped first and the header-derived state is refreshed before the
            // listener is attached. Completing or failing the read then drives the report.
            wrapper = new InstrumentedInputStream(wrappedConnection.getInputStream());
            stateUpdater.updateTransactionState2(state, wrappedConnection);
            wrapper.addStreamListener(new StreamListener() {
                @Override
                public void streamError(StreamEvent event) {
                    // A read failure records the stream's exception and reports, without checking
                    // isComplete here.
                    stateUpdater.reportException(wrappedConnection, state, event.getException());
                    if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){
                        com.jd.sentry.util.Log.e("getInputStream streamError" + event.toString());
                    }
                }

                @Override
                public void streamComplete(StreamEvent event) {
                    // The status code is refreshed so the 206 check below sees the real response
                    // code.
                    if (!state.isComplete()) {
                        stateUpdater.updateStatusCode2(state, wrappedConnection);
                        long l = event.getBytes();
                        // For anything but 206 Partial Content, a positive Content-Length replaces
                        // the counted bytes. For example, a 200 with Content-Length 5000 records
                        // 5000 even if 4096 were read, while a 206 keeps the counted bytes, and a
                        // length of -1 or 0 also keeps the count.
                        if (state.getStatusCode() != 206) {
                            long ll = wrappedConnection.getContentLength();
                            if (ll > 0) {
                                l = ll;
                            }
                        }
                        state.setBytesReceived(l);
                        // This sets bytes received after updateTransactionState2 stored the header
                        // length, so the value decided above is what gets reported.
                        stateUpdater.reportAfterUpdate(wrappedConnection, state);

                    }
                    if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){
                        com.jd.sentry.util.Log.d("getInputStream streamComplete" + event.toString());
                    }
                }
            });
            return wrapper;
        } catch (IOException e) {
            // Only failures while obtaining or wrapping the stream land here; later read errors go
            // through the listener.
            stateUpdater.reportException(wrappedConnection, getTransactionState(), e);
            throw e;
        }
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return wrappedConnection.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        TransactionState state = getTransactionState();
        long lastModified = wrappedConnection.getLastModified();
        stateUpdater.updateTransactionState2(state, wrappedConnection);
        return lastModified;
    }

    @Override
    public Certificate[] getLocalCertificates() {
        return wrappedConnection.getLocalCertificates();
    }

    @Override
    public Principal getLocalPrincipal() {
        return wrappedConnection.getLocalPrincipal();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        final TransactionState state = getTransactionState();
        InstrumentedOutputStream wrapper = null;
        try {
            wrapper = new InstrumentedOutputStream(wrappedConnection.getOutputStream());
            // Stored before the listener is attached so getOutputStreamWrapper can return it right
            // away.
            outputStreamWrapper = wrapper;
            wrapper.addStreamListener(new StreamListener() {
                @Override
                public void streamError(StreamEvent event) {
                    // Bytes written so far are recorded only while the transaction is still open,
                    // then the error is reported.
                    if (!state.isComplete()) {

                        state.setBytesSent(event.getBytes());
                    }
                    stateUpdater.reportException(wrappedConnection, state, event.getException());

                    if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){
                        com.jd.sentry.util.Log.e("getOutputStream streamError" + event.toString());
                    }
                }

                @Override
                public void streamComplete(StreamEvent event) {
                    if (!state.isComplete()) {
                        // A parseable content-length request property overrides the counted bytes,
                        // so "1024" records 1024. A missing or non-numeric value keeps the count
                        // from the stream event.
                        String length = wrappedConnection.getRequestProperty("content-length");
                        long l = event.getBytes();
                        try {

                            if (null != length) {
                                long ll = Long.parseLong(length);
                                l = ll;
                            }

                        } catch (NumberFormatException e) {
                            //NOPMD
                        }
                        // Only bytes sent are set here; no report is made, so the response side or
                        // disconnect sends the data later.
                        state.setBytesSent(l);
                    }
                    if (com.jd.sentry.util.Log.LOGSWITCH && com.jd.sentry.util.Log.LOGSWICTH_NETWORK){
                        com.jd.sentry.util.Log.e("getOutputStream streamComplete" + event.toString());
                    }
                }
            });
            return wrapper;
        } catch (IOException e) {
            stateUpdater.reportException(wrappedConnection, getTransactionState(), e);
            throw e;
        }
    }

    @Override
    public Principal getPeerPrincipal() throws SSLPeerUnverifiedException {
        return wrappedConnection.getPeerPrincipal();
    }

    @Override
    public Permission getPermission() throws IOException {
        return wrappedConnection.getPermission();
    }

    @Override
    public int getReadTimeout() {
        return wrappedConnection.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        TransactionState state = getTransactionState();
        String requestMethod = wrappedConnection.getRequestMethod();
        // Reading the method also copies it into the state.
        InstrumentationUtils.updateRequestMethod(state, requestMethod);
        return requestMethod;
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return wrappedConnection.getRequestProperties();
    }

    @Override
    public String getRequestProperty(String field) {
        return wrappedConnection.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {

        TransactionState state = getTransactionState();

        try {
            int responseCode = wrappedConnection.getResponseCode();
            // The updater calls getResponseCode on the wrapped connection a second time to store
            // it in the state.
            stateUpdater.updateStatusCode2(state, wrappedConnection);
            return responseCode;
        } catch (IOException e) {

            stateUpdater.reportException(wrappedConnection, getTransactionState(), e);

            throw e;
        } catch (Exception e) {
        }
        // Reached only when a non-IO exception was swallowed above, so callers get -1 instead of
        // an exception.
        return -1;

    }

    @Override
    public String getResponseMessage() throws IOException {
        TransactionState state = getTransactionState();
        String responseMessage;
        try {
            responseMessage = wrappedConnection.getResponseMessage();
            stateUpdater.updateTransactionState2(state,wrappedConnection);
            return responseMessage;
        } catch (IOException e) {

            stateUpdater.reportException(wrappedConnection,state,e);
            throw e;
        }
    }

    @Override
    public SSLSocketFactory getSSLSocketFactory() {
        return wrappedConnection.getSSLSocketFactory();
    }

    @Override
    public Certificate[] getServerCertificates() throws SSLPeerUnverifiedException {
        try {
            Certificate[] serverCertificates = wrappedConnection.getServerCertificates();
            return serverCertificates;
        } catch (SSLPeerUnverifiedException e) {
            // An unverified peer is recorded and reported as an error before the exception is
            // rethrown.
            stateUpdater.reportException(wrappedConnection, getTransactionState(), e);

            throw e;
        } catch (Exception e) {
        }
        // Any other exception yields an empty array instead of propagating.
        return new Certificate[0];
    }

    @Override
    public URL getURL() {
        return wrappedConnection.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return wrappedConnection.getUseCaches(); //NOPMD
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        wrappedConnection.setAllowUserInteraction(newValue); //NOPMD
    }

    @Override
    public void setChunkedStreamingMode(int chunklen) {
        wrappedConnection.setChunkedStreamingMode(chunklen);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        wrappedConnection.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        wrappedConnection.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        wrappedConnection.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        wrappedConnection.setDoOutput(newValue);

    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        wrappedConnection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        wrappedConnection.setHostnameVerifier(hostnameVerifier);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        wrappedConnection.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        wrappedConnection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        wrappedConnection.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {

        TransactionState state = getTransactionState();

        try {
            wrappedConnection.setRequestMethod(method);
            // The state takes the method only after the wrapped connection accepted it. A
            // ProtocolException is reported and rethrown; other exceptions are printed and leave
            // the state unchanged.
            InstrumentationUtils.updateRequestMethod(state, method);
        } catch (ProtocolException e) {
            stateUpdater.reportException(wrappedConnection, state, e);
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        wrappedConnection.setRequestProperty(field, newValue);
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory sf) {
        wrappedConnection.setSSLSocketFactory(sf);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        wrappedConnection.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        // Delegated so logs and debugging show the wrapped connection, not this wrapper.
        return wrappedConnection.toString();
    }

    @Override
    public boolean usingProxy() {
        return wrappedConnection.usingProxy();
    }

}
