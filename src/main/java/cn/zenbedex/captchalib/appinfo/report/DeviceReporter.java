/*
 * Collects app and device details into a set of named form fields and posts them to a caller-given
 * URL, returning whether the upload counted as successful. report is the public entry. buildParams
 * gathers values from DeviceInfo, Build, HashUtil and NetworkUtil, plus a Base64 block that
 * repeats several of them with the caller's extra text. postForm joins the fields into one
 * URL-encoded body, and postBytes sends it over HttpURLConnection. Every field key, separator and
 * charset name comes from decodeHexXor or decodeBase64Xor at runtime, and requestMethod is decoded
 * the same way when the class loads.
 */
package cn.zenbedex.captchalib.appinfo.report;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.StringBuilderPrinter;

import cn.zenbedex.captchalib.appinfo.env.DeviceInfo;
import cn.zenbedex.captchalib.util.Base64Codec;
import cn.zenbedex.captchalib.util.HashUtil;
import cn.zenbedex.captchalib.util.NetworkUtil;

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

public class DeviceReporter {

    /**
     * postBytes compares the HTTP status against this value, and any other status makes the report
     * return false.
     */
    private static int expectedResponseCode = 200;

    /**
     * HTTP method handed to setRequestMethod for every upload.
     */
    private static String requestMethod = decodeHexXor("",59);

    /**
     * report passes this to buildParams, which stores it as one of the form fields.
     */
    private static int reportVersion = 2;

    /**
     * Returns a new map of form fields, and postForm later drops any field whose value is null or
     * empty. The declared UnsupportedEncodingException can come from turning the encoded block
     * into a String with a decoded charset name.
     */
    private static HashMap<String, String> buildParams(String extraInfo, int reportVersion) throws UnsupportedEncodingException {
        HashMap<String, String> params = new HashMap<String, String>(15);

        params.put(decodeHexXor("",37), DeviceInfo.getSdkTag());
        params.put(decodeBase64Xor(""), DeviceInfo.getAppId());
        params.put(decodeBase64Xor(""), DeviceInfo.getChannel());
        params.put(decodeBase64Xor(""), DeviceInfo.getVersionName());
        params.put(decodeBase64Xor(""), decodeBase64Xor(""));
        params.put(decodeBase64Xor(""), Build.BRAND);
        params.put(decodeBase64Xor(""), Build.MODEL);
        params.put(decodeHexXor("",62), Build.VERSION.SDK_INT + "");

        // Holds DeviceInfo's CPU ABI value, which is sent as a field and also feeds the second
        // line of the text block.
        String bootId = DeviceInfo.getCpuAbis();
        params.put(decodeBase64Xor(""), bootId);

        // Only a short digest of the build fingerprint is sent, both as its own field and as the
        // first item of the text block.
        String shortFingerprint = HashUtil.digestShort(Build.FINGERPRINT);
        params.put(decodeHexXor("",10), shortFingerprint);

        params.put(decodeBase64Xor(""), DeviceInfo.getEnvType() + "");
        params.put(decodeBase64Xor(""), reportVersion + "");
        // Send time in milliseconds since the epoch, taken once per report.
        long currentTime = System.currentTimeMillis();
        params.put(decodeBase64Xor(""), currentTime + "");

        // Holds the network type from NetworkUtil, which is used both as a field and in the text
        // block.
        String version = NetworkUtil.getNetworkType2();
        params.put(decodeBase64Xor(""), version);

        // Builds a three-line block: the fingerprint digest and network type, then brand, model,
        // OS release and the CPU ABI value, then extraInfo. println adds a newline unless the text
        // already ends with one.
        StringBuilder handlerInfo = new StringBuilder();
        StringBuilderPrinter builderPrinter = new StringBuilderPrinter(handlerInfo);
        builderPrinter.println(shortFingerprint + decodeBase64Xor("") + version);
        builderPrinter.println(Build.BRAND + decodeBase64Xor("") + Build.MODEL + decodeBase64Xor("") + Build.VERSION.RELEASE + decodeBase64Xor("") + bootId);
        builderPrinter.println(extraInfo);
        // The block is turned into bytes with the platform default charset, Base64-encoded by
        // Base64Codec, and stored as one more field.
        byte[] info = Base64Codec.encode(handlerInfo.toString().getBytes());
        String encodeInfo = new String(info, decodeBase64Xor(""));
        params.put(decodeBase64Xor(""), encodeInfo);

        return params;
    }

    /**
     * Flattens params into one form body and posts it, with the map's iteration order deciding the
     * field order. Returns false for a malformed URL or a rejected charset name, and otherwise
     * returns whatever postBytes returns.
     */
    private static boolean postForm(String url, Map<String, String> params) {
        boolean result = false;
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            // A field with a null or empty value is left out entirely, key included.
            if (!TextUtils.isEmpty(value)) {
                try {
                    // If encoding throws, the raw value is sent unchanged.
                    value = URLEncoder.encode(value, decodeHexXor("", 89));
                } catch (Throwable ignore) {}
                data.append(entry.getKey())
                        .append(decodeBase64Xor("")).append(value)
                        .append(decodeBase64Xor(""));
            }
        }
        // Removes one trailing character, the end of the separator appended after the last pair;
        // this is skipped when no field was appended.
        if (data.length() > 0) {
            data.deleteCharAt(data.length() - 1);
        }
        try {
            result = postBytes(new URL(url), requestMethod, data.toString().getBytes(decodeHexXor("",31)));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sends data as the request body with 10-second connect and read timeouts, then reads the
     * status code. Returns false only when a status arrives and differs from expectedResponseCode.
     * Thrown errors such as failed connects or timeouts fall through to the true result below.
     */
    private static boolean postBytes(URL url, String method, byte[] data) {
        OutputStream os = null;
        try {
            URLConnection connection = ShooterUrlConnectionInstrumentation.openConnection(url.openConnection());
            // The cast needs an http or https URL; any other scheme throws ClassCastException,
            // which the catch below absorbs.
            HttpURLConnection conn = (HttpURLConnection) connection;
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Needed so that getOutputStream can be used to send the body.
            conn.setDoOutput(true);
            conn.setRequestMethod(method);

            os = conn.getOutputStream();
            os.write(data);
            os.flush();

            // getResponseCode is the call that waits for the server's reply.
            if (conn.getResponseCode() != expectedResponseCode) {
                NetworkUtil.closeQuietly(os);
                return false;
            }
            conn.disconnect();
        } catch (Throwable ignore) {}

        // Only an unexpected response code counts as a failure
        NetworkUtil.closeQuietly(os);
        return true;
    }

    /**
     * Returns true when the form was posted and the reply had the expected status, and also when
     * postBytes swallowed an error. Returns false for a bad URL, a charset error or any other
     * status.
     */
    public static boolean report(String uploadUrl, String extraInfo) {
        try {
            HashMap<String, String> params = buildParams(extraInfo, reportVersion);
            return postForm(uploadUrl, params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return false;
    }
    /**
     * Turns hex pairs into bytes, using decode for each nibble, then undoes a chained XOR. The
     * first byte is XORed with 0x2d, and each later byte with the previous input byte and k =
     * secretKey ^ 0x60. Input [a, b, c] gives [a^0x2d, a^b^k, b^c^k], which is why lastByte keeps
     * the undecoded byte. An odd trailing character is ignored, and any exception prints its stack
     * trace and returns null.
     */
    public static String decodeHexXor(String content, int secretKey) {
        try {
            int len = content.length() / 2;
            char[] chars = content.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                int firstChar = decode(chars[i * 2 + 0x0]) << 0x4;
                int secondChar = decode(chars[i * 2 + 0x1]);
                bytes[i] = (byte) (firstChar | secondChar);

            }
            byte key = (byte) (secretKey ^ 0x60);
            bytes[0] ^= (0x2d);
            byte lastByte = bytes[0];
            for (int j = 1; j < len; j++) {
                byte temp = bytes[j];
                bytes[j] = (byte) (lastByte ^ bytes[j] ^ key);
                lastByte = temp;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes content with default flags and XORs each byte with a repeating key, so byte i
     * uses key[i % key length]. Any exception returns null without logging.
     */
    public static String decodeBase64Xor(String content) {
        byte[] src;
        try {
            src = Base64.decode(content, 0x0);
            int i = 0x0;
            byte[] key = "".getBytes();
            final int length = src.length;
            final int encKeyLength = key.length;

            while (i < length) {
                src[i] = (byte) (src[i] ^ key[i % encKeyLength]);
                i++;
            }
            return new String(src, "");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Gives a hex character's nibble value as its position in a lookup string.
     */
    private static int decode(char cc) {
        return "".indexOf(cc);
    }
}
