/*
 * Sends a byte body as a POST over HttpURLConnection and returns the reply text, reporting errors
 * only as printed stack traces. post parses the URL and hands the result to postUrl. postUrl opens
 * an instrumented connection, writes the body, and reads the reply only when the status is 200. An
 * I/O failure or another status gives an empty string rather than an exception, and PostTask
 * counts an empty result as failure.
 */
package cn.zenbedex.mobprobe.http;

import cn.zenbedex.mobprobe.util.DecryptUtils;
import cn.zenbedex.mobprobe.util.StreamUtils;

import com.jd.sentry.performance.network.instrumentation.urlconnection.ShooterUrlConnectionInstrumentation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * HTTP工具类
 */
public class HttpUtil {

    private static final int HTTP_OK = 200;

    public static String post(String url, byte[] body) {
        try {
            URL postUrl = new URL(url);
            return postUrl(postUrl, body);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Reached only when the URL cannot be parsed; the stack trace is printed and no exception
        // reaches the caller.
        return DecryptUtils.dd("");
    }

    private static String postUrl(URL url, byte[] data) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection connection;
        BufferedReader bufferedReader = null;
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            // The plain connection goes through the instrumentation wrapper before the cast, so
            // that library sees the request.
            connection = (HttpURLConnection)ShooterUrlConnectionInstrumentation.openConnection(url.openConnection());
            // Connect and read each time out after 5000 ms, and the IOException this raises is
            // handled below.
            connection.setConnectTimeout(5 * 1000);
            connection.setReadTimeout(5 * 1000);
            connection.setDoOutput(true);

            connection.setRequestProperty(DecryptUtils.dd("Q29udGVudC1UeXBl"), DecryptUtils.dd("YXBwbGljYXRpb24vb2N0ZXQtc3RyZWFt"));
            connection.setRequestMethod(DecryptUtils.dd("UE9TVA=="));
            os = connection.getOutputStream();
            os.write(data);
            os.flush();
            int responseCode = connection.getResponseCode();
            // Any status other than 200 leaves the builder empty, so the method returns an empty
            // string.
            if (responseCode == HTTP_OK) {
                inputStream = connection.getInputStream();
                inputStreamReader = new InputStreamReader(inputStream, DecryptUtils.dd("VVRGLTg="));
                bufferedReader = new BufferedReader(inputStreamReader);
                String str = null;
                // readLine drops line breaks, so a reply made of the lines a and b comes back as
                // ab.
                while ((str = bufferedReader.readLine()) != null){
                    result.append(str);
                }
            }
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
            // Drops any partly read reply, so a failed call returns an empty string, never a
            // cut-off body.
            result.setLength(0);
        } finally {
            StreamUtils.closeQuietly(os);
            StreamUtils.closeQuietly(inputStream);
            StreamUtils.closeQuietly(bufferedReader);
            StreamUtils.closeQuietly(inputStreamReader);
        }
        return result.toString();
    }
}
