/*
 * Holds process-wide static settings for the captcha flow: endpoint URLs, sensor and page
 * timeouts, a retry count and a recorded error count. The URLs are built from a host and a path
 * assembled from ResponseKeys constants. configure rebuilds every derived URL from the current
 * host and path and adds a prefix chosen by a decoded check on the host, so the URL getters return
 * prefixed values only after configure has run. All state is static and shared by every caller.
 */
package cn.zenbedex.captchalib.config;

import android.util.Base64;

import cn.zenbedex.captchalib.device.ResponseKeys;
import cn.zenbedex.captchalib.util2.ReflectUtil;

/**
 * 主机地址和请求路径的拼接
 */
public class CaptchaConfig {

    private static int sensorTimeout = 4000;
    /**
     * host carries FieldKey index 0 and path index 1; together they are the only inputs configure
     * rebuilds the URLs from.
     */
    @ReflectUtil.FieldKey(value = 0)
    private static String host = ResponseKeys.KEY_SESSION_ID + ResponseKeys.KEY_RESPONSE;
    @ReflectUtil.FieldKey(value = 1)
    private static String path = ResponseKeys.KEY_MESSAGE;
    /**
     * These initial URLs are computed once at class load from the initial host and path, without
     * the prefix configure adds. Changing host or path has no effect on them until configure runs
     * again.
     */
    private static String captchaUrl = host + ResponseKeys.KEY_SCENE_ID;
    private static String tokenUrl = path + ResponseKeys.KEY_STATUS;
    private static String scriptUrl = path;
    private static String reportUrl = path + ResponseKeys.KEY_MODE;
    private static String fingerprintUrl = path + ResponseKeys.KEY_ATTEMPTS;
    /**
     * retryCount starts at 1 and errorCount at 0; both are plain stored values that callers read
     * and overwrite.
     */
    private static int retryCount = 1;
    private static int errorCount = 0;

    // 界面加载超时时间(毫秒)
    private static int pageTimeout = 6000;


    /**
     * In mode 3, when the decoded check matches, host and path are replaced with the KEY_APP_ID
     * plus KEY_CLIENT_IP and KEY_CODE values before the rebuild. Any other mode keeps the current
     * host and path.
     */
    public static void configure(int mode) {
        if (mode == 3 && "".equals(decodeBase64Xor(""))) {
            host = ResponseKeys.KEY_APP_ID + ResponseKeys.KEY_CLIENT_IP;
            path = ResponseKeys.KEY_CODE;
        }

        // The prefix defaults to KEY_VERSION and switches to KEY_CHALLENGE_TYPE when the host
        // lacks the decoded marker. It is prepended to every URL except scriptUrl, which stays the
        // bare path.
        String httpClient = ResponseKeys.KEY_VERSION;
        if (!host.contains(decodeBase64Xor(""))) {
            httpClient = ResponseKeys.KEY_CHALLENGE_TYPE;
        }
        captchaUrl = httpClient + host + ResponseKeys.KEY_SCENE_ID;
        scriptUrl = path;
        tokenUrl = httpClient + path + ResponseKeys.KEY_STATUS;
        reportUrl = httpClient + path + ResponseKeys.KEY_MODE;
        fingerprintUrl = httpClient + path + ResponseKeys.KEY_ATTEMPTS;
    }

    public static String getCaptchaUrl() {
        return captchaUrl;
    }

    /**
     * This overrides only captchaUrl, and a later configure call replaces it again.
     */
    public static void setCaptchaUrl(String url) {
        captchaUrl = url;
    }

    public static String getTokenUrl() {
        return tokenUrl;
    }

    public static String getFingerprintUrl() {
        return fingerprintUrl;
    }

    public static String getReportUrl() {
        return reportUrl;
    }

    public static String getScriptUrl() {
        return scriptUrl;
    }

    /**
     * 获取传感器数据的超时时长
     */
    public static int getSensorTimeout() {
        return sensorTimeout;
    }

    /**
     * 设置传感器数据的超时时长
     *
     * @param timeout 超时时长(毫秒)
     */
    public static void setSensorTimeout(int timeout) {
        sensorTimeout = timeout;
    }

    /**
     * 获取重试次数
     */
    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * 设置重试次数
     *
     * @param retryCount 重试次数
     */
    public static void setRetryCount(int retryCount) {
        CaptchaConfig.retryCount = retryCount;
    }

    /**
     * 获取记录的错误次数
     */
    public static int getErrorCount() {
        return errorCount;
    }

    public static void setErrorCount(int ec) {
        CaptchaConfig.errorCount = ec;
    }

    /**
     * 获取界面的超时时间
     */
    public static int getPageTimeout() {
        return pageTimeout;
    }


    /**
     * 设置较短的界面超时时间
     */
    public static void useShortPageTimeout() {
        // This lowers pageTimeout from 6000 to 2000 ms, and no method here raises it back.
        pageTimeout = 2000;
    }

    //十六进制+xor(与前一字节链式异或)
    public static String decodeHexCipher(String cipher, int key) {
        try {
            // Each pair of characters becomes one byte, with the first character's table index
            // shifted into the high four bits. An odd trailing character is dropped because len is
            // length / 2.
            int len = cipher.length() / 2;
            char[] cipherHexChars = cipher.toCharArray();
            byte[] bs = new byte[len];

            for (int i = 0; i < len; i++) {
                int pos = i * 2;
                bs[i] = (byte) (("".indexOf(cipherHexChars[pos]) << 4)
                        | "".indexOf(cipherHexChars[pos + 1]));
            }

            byte k;
            k = (byte) (key ^ 95);
            byte lastByte;
            byte curByte;
            // The first byte is unmasked with the fixed value 24. Each later byte is XORed with
            // the previous cipher byte and k; for example, key 0 gives k = 0 ^ 95 = 95. curByte
            // keeps the undecoded value so the chain uses cipher bytes, not decoded ones.
            bs[0] ^= 24;

            lastByte = bs[0];
            for (int i = 1; i < len; i++) {
                curByte = bs[i];
                bs[i] ^= lastByte ^ k;
                lastByte = curByte;
            }
            return new String(bs, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure prints a stack trace and yields null. For example, a cipher shorter than two
        // characters leaves bs empty, so bs[0] throws.
        return null;
    }

    //base64 xor ^
    public static String decodeBase64Xor(String base64Decode) {
        try {
            // The decoded bytes are XORed in place with a repeating key, byte i using key byte i
            // mod n. Malformed Base64 or any other exception returns null without logging.
            byte[] contentKey = Base64.decode(base64Decode, Base64.DEFAULT);
            for (int i = 0, len = contentKey.length, n = "".getBytes().length; i < len; i++) {
                contentKey[i] ^= "".getBytes()[i % n];
            }
            return new String(contentKey, "");
        } catch (Exception e) {
            return null;
        }
    }
}
