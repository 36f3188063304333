package cn.zenbedex.captchalib.net;

import cn.zenbedex.captchalib.util.NetworkUtil;
import cn.zenbedex.captchalib.util2.TimerHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * 以表单 POST 请求服务端: 请求在工作线程发出, 结果回到主线程交给 CaptchaResultListener
 */
public class CaptchaSdk {

    public interface CaptchaResultListener {
        void handleResponse(String data);

        void handleError(int code, String message);
    }

    /**
     * Same as post.
     */
    public static void request(String url, Map<String, String> params, CaptchaResultListener listener) {
        post(url, params, listener);
    }

    public static void post(String url, Map<String, String> params, CaptchaResultListener listener) {
        try {
            // Keys are appended raw and only values are URL-encoded. A null value is sent as the
            // text "null".
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            // Each call starts its own thread. A malformed URL, null params or an encoding error
            // is reported with code -1 instead.
            new Thread(new UploadTask(new URL(url), form.toString().getBytes("UTF-8"), listener)).start();
        } catch (Exception e) {
            deliver(listener, new IntStringTask(listener, -1, e.toString()));
        }
    }

    static void upload(URL url, byte[] deviceData, CaptchaResultListener listener) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            if (conn instanceof HttpsURLConnection) {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[]{new TrustAllManager()}, null);
                ((HttpsURLConnection) conn).setSSLSocketFactory(context.getSocketFactory());
                ((HttpsURLConnection) conn).setHostnameVerifier(new AcceptAllHostnameVerifier());
            }
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(deviceData);
            NetworkUtil.closeQuietly(os);
            // Any status other than 200, other 2xx codes included, goes to handleError with the
            // server's status text.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                deliver(listener, new IntStringTask(listener, code, conn.getResponseMessage()));
                return;
            }
            InputStream in = conn.getInputStream();
            // The whole body is buffered in memory and decoded as UTF-8 before delivery.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int len; (len = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, len);
            }
            NetworkUtil.closeQuietly(in);
            deliver(listener, new StringTask(listener, body.toString("UTF-8")));
        } catch (Exception e) {
            // Every exception, timeouts included, maps to code -1 with the exception text.
            deliver(listener, new IntStringTask(listener, -1, e.toString()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Results always reach the listener on the main thread. With no listener the result is
     * dropped.
     */
    private static void deliver(CaptchaResultListener listener, Runnable task) {
        if (listener != null) {
            TimerHandler.post(task);
        }
    }
}
