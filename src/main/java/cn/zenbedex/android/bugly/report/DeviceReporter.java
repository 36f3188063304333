/*
 * Builds a form of app and device fields plus a Base64 text block, URL-encodes it and sends it
 * over HttpURLConnection, counting only a 200 response as success. sendReport and sendReportAlt
 * differ only in the type value, 2 or 3, stored in the form; both run buildParams, then postForm,
 * then sendRequest. Every field name, separator, charset name and the request method is kept as a
 * hex string and turned into text by decodeString. All failures are caught and end in false.
 */
package cn.zenbedex.android.bugly.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.StringBuilderPrinter;

import cn.zenbedex.android.bugly.codec.Base64Utils;
import cn.zenbedex.android.bugly.codec.Md5Utils;
import cn.zenbedex.android.bugly.codec.IoUtils;
import cn.zenbedex.android.bugly.appinfo.AppInfo;

import com.jd.sentry.performance.network.instrumentation.urlconnection.ShooterUrlConnectionInstrumentation;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DeviceReporter {
    /**
     * Decoded once when the class loads and passed to setRequestMethod for every request.
     */
    private static String requestMethod = decodeString("5407041f", 94);
    private static int httpOkCode = 200;
    // Report type values passed to buildParams
    private static int keyA = 2;
    private static int keyB = 3;

    // Decodes a hex string whose bytes are XOR-chained with a key derived from the given number
    private static String decodeString(String input, int key) {
        try {
            char[] chars = input.toCharArray();
            // Two hex digits make one byte and an odd trailing character is dropped; only
            // lower-case digits map correctly, since any other character makes indexOf return -1.
            int len = chars.length / 2;
            byte[] bytes = new byte[len];
            final String hexStr = "0123456789abcdef";

            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (hexStr.indexOf(chars[2 * i]) << 4 | hexStr.indexOf(chars[2 * i + 1]));
            }
            byte keyMask = (byte) (key ^ 0x46);
            // An empty input gives a zero-length array, so this index throws and the method prints
            // the trace and returns an empty string.
            bytes[0] = (byte) (bytes[0] ^ 0x04);
            byte base = bytes[0];

            // Each byte is XORed with the previous decoded byte and the mask, so decoding must run
            // left to right; with key 0x46 the mask is 0 and only the chaining remains.
            for (int i = 1; i < len; i++) {
                bytes[i] = (byte) (base ^ bytes[i] ^ keyMask);
                base = bytes[i];
            }
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Sends a report with type 2, giving false on a failed request or an unsupported charset.
     */
    public static boolean sendReport(String url, String paramName) {
        try {
            return postForm(url, buildParams(paramName, keyA));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills fifteen entries: AppInfo identity and status, Build fields, the ABI string, the hashed
     * fingerprint, the type, the current time in milliseconds, a fixed decoded value and one
     * Base64 field built from several of these.
     */
    private static HashMap buildParams(String paramName, int paramType) throws UnsupportedEncodingException {
        HashMap paramMap = new HashMap(15);
        paramMap.put(decodeString("77342c060c2f2b", 101),
                AppInfo.getAppKey());
        paramMap.put(decodeString("773e26141a3e28332f28", 111),
                AppInfo.getAppId());
        paramMap.put(decodeString("6500112f3e1d19", 87),
                AppInfo.getPackageName());
        paramMap.put(decodeString("650a1b3d280c1a011d1a", 93),
                AppInfo.getVersionName());
        paramMap.put(decodeString("7404150d0a110507", 94),
                decodeString("36", 118));
        paramMap.put(decodeString("662a293530", 124), Build.BRAND);
        paramMap.put(decodeString("690c050f07", 72), Build.MODEL);
        paramMap.put(decodeString("76504e4e435551747450465d4146", 1),
                String.valueOf(Build.VERSION.SDK_INT));
        String str_ac = AppInfo.getSupportedAbis();
        paramMap.put(decodeString("671b0d35211b1e1b1e1b1f", 78), str_ac);
        // Computed once because it goes both into the form and into the first line of the text
        // block.
        String str_ad = Md5Utils.md5Half(Build.FINGERPRINT);
        paramMap.put(decodeString("665e5b425c7964", 15), str_ad);
        paramMap.put(decodeString("741e01170d0a0b3c311509", 90),
                String.valueOf(AppInfo.getStatus()));
        paramMap.put(decodeString("7010051410273b1f03", 80), String.valueOf(paramType));
        long ts = System.currentTimeMillis();
        paramMap.put(decodeString("6b404c5a4b6a714844", 10), String.valueOf(ts));
        String str_ae = decodeString("6b34332238", 105);
        paramMap.put(decodeString("6a5a4052494c486e7c5844", 23), str_ae);
        // StringBuilderPrinter ends each of the three lines with a newline; the middle line joins
        // brand, model, release and ABIs with decoded separators.
        StringBuilder sb = new StringBuilder();
        StringBuilderPrinter sbp = new StringBuilderPrinter(sb);
        sbp.println(str_ad + decodeString("2826", 108) + str_ae);
        sbp.println(Build.BRAND + decodeString("284e", 4) +
                Build.MODEL + decodeString("2809", 67) +
                Build.VERSION.RELEASE + decodeString("2863", 41) +
                str_ac);
        sbp.println(paramName);
        // The text is turned into bytes with the platform default charset, and the Base64 result
        // is read back with the decoded charset name.
        String strEnc = new String(Base64Utils.encode(
                        sb.toString().getBytes()
                ),
                decodeString("7103104917", 68));
        paramMap.put(decodeString("6126312c2c0e0f25", 119), strEnc);
        return paramMap;
    }

    /**
     * Same as sendReport but stores type 3.
     */
    public static boolean sendReportAlt(String url, String paramName) {
        try {
            return postForm(url, buildParams(paramName, keyB));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }

    private static boolean postForm(String url, Map paramMap) {
        StringBuilder sb = new StringBuilder();
        // Entries with a null or empty value are skipped entirely; keys are appended without
        // encoding.
        for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) paramMap.entrySet()) {
            String v = (String) entry.getValue();
            if (!TextUtils.isEmpty(v)) {
                try {
                    // If encoding throws, the raw value is still appended.
                    v = URLEncoder.encode(v, decodeString("7125366f31", 98));
                } catch (Throwable ex) {
                    // keep the unencoded value
                }
                sb.append(entry.getKey()).append(decodeString("39", 14)).append(v).append(decodeString("22", 45));
            }
        }

        // Removes the separator added after the last pair; an empty form leaves an empty body.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        boolean success = false;
        try {
            success = sendRequest(
                    new URL(url),
                    requestMethod,
                    sb.toString().getBytes(decodeString("7101124b15", 70)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns true only for status exactly 200; any exception, including a ClassCastException when
     * the connection is not HTTP, gives false.
     */
    private static boolean sendRequest(URL url, String postMethod, byte[] toPost) {
        OutputStream outputStream = null;
        boolean success = false;
        try {
            URLConnection conn = ShooterUrlConnectionInstrumentation.openConnection(url.openConnection());
            HttpURLConnection httpConn = (HttpURLConnection) conn;
            // Connecting and reading each time out after 10 seconds.
            httpConn.setConnectTimeout(10000);
            httpConn.setReadTimeout(10000);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod(postMethod);
            outputStream = httpConn.getOutputStream();
            outputStream.write(toPost);
            outputStream.flush();
            int rspCode = httpConn.getResponseCode();
            if (rspCode == httpOkCode) {
                success = true;
            }
            // Skipped when an earlier step throws, but the stream below is still closed on both
            // paths.
            httpConn.disconnect();
        } catch (Throwable e) {
        }
        IoUtils.closeQuietly(outputStream);
        return success;
    }
}
