/*
 * Static replacements for URL.openConnection, openStream and getContent that swap HTTP and HTTPS
 * connections for instrumented wrappers. Each URL-based helper opens a connection, passes it
 * through openConnection, then calls the real method on the result; any exception is logged and
 * null is returned instead of being thrown.
 */
package com.jd.sentry.performance.network.instrumentation.urlconnection;

import com.jd.sentry.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class ShooterUrlConnectionInstrumentation {
    private static final String TAG = ShooterUrlConnectionInstrumentation.class.getSimpleName();

    public static Object getContent(URL url) {
        try {
            URLConnection conn = url.openConnection();
            conn = openConnection(conn);
            Object content = conn.getContent();
            return content;
        } catch (Exception e) {
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){Log.e(TAG,"Instrumentation getContent() has an error : " + e);}
        }

        return null;
    }

    public static Object getContent(URL url, Class[] classes) {
        try {
            URLConnection conn = url.openConnection();
            conn = openConnection(conn);
            Object content = conn.getContent(classes);
            return content;
        } catch (Exception e) {
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){Log.e(TAG,"Instrumentation getContent() has an error : " + e);}
        }

        return null;
    }

    /**
     * Returns null input and non-HTTP connections unchanged; if constructing a wrapper throws, the
     * original connection is returned so the caller still gets a usable connection.
     */
    public static URLConnection openConnection(URLConnection urlConnection) {
        if (urlConnection == null) {
            return urlConnection;
        }
        try{
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){Log.d(TAG,"URLConnection openConnection gather  begin !!");}


        // The HTTPS check must come first because HttpsURLConnection extends HttpURLConnection and
        // would otherwise get the plain wrapper.
        if (urlConnection instanceof HttpsURLConnection) {
            return new InstrumentedHttpsURLConnection((HttpsURLConnection) urlConnection);

        } else if (urlConnection instanceof HttpURLConnection) {
            return new InstrumentedHttpUrlConnection((HttpURLConnection) urlConnection);
        }

        }catch (Exception e){
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){Log.e(TAG,"Instrumentation openConnection() has an error : " + e);}
        }

        return urlConnection;
    }

    /**
     * Despite declaring IOException, failures while opening or reading are caught and null is
     * returned.
     */
    public static InputStream openStream(URL url) throws IOException {
        try {
            URLConnection conn = url.openConnection();
            conn = openConnection(conn);
            InputStream input = conn.getInputStream();
            return input;
        } catch (Exception e) {
            if(Log.LOGSWITCH && Log.LOGSWICTH_NETWORK){Log.e(TAG,"Instrumentation getContent() has an error : " + e);}
        }
        return null;
    }
}
