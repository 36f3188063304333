/*
 * Holds the state of one captcha attempt (identifiers, flags, counters and the server's JSON
 * response) and flattens it into one delimited string. Callers fill it through setters and store a
 * response with setResponseJson; until that response is set, serialize returns an empty string.
 * reset clears per-attempt results so the instance can be reused while its identity fields are
 * kept. The two static decoders turn encoded literals into the fixed strings that serialize places
 * between values, and they use no instance state.
 */
package cn.zenbedex.captchalib.device;

import android.util.Base64;

import org.json.JSONObject;

public class CaptchaSession {
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_IDLE = 0;
    private String appKey;
    private String captchaId;
    private boolean completed;
    /**
     * attempts starts at 0, and reset does not clear it; only setAttempts changes it.
     */
    private int attempts = 0;
    /**
     * mode defaults to STATE_ACTIVE (1), and serialize writes it as that raw int; setMode accepts
     * any int without a range check.
     */
    private int mode = STATE_ACTIVE;
    private boolean loaded;
    private String deviceId;
    private String clientIp;
    private boolean needsRefresh;
    private boolean enabled;
    private String errorDetail;
    private String challengeType;
    /**
     * difficulty stays 0 until setDifficulty receives a value between 0 and 20.
     */
    private int difficulty;
    private boolean verified;
    private JSONObject responseJson;
    private int elapsedMs;
    private int statusCode;
    private int failureCount;

    /**
     * Clears the outcome of an attempt (flags, stored response, timing and failure count) but
     * leaves identifiers, attempts, mode, loaded, challenge type, difficulty and error detail in
     * place. Because responseJson becomes null, serialize returns an empty string until a new
     * response is set.
     */
    public void reset() {
        this.verified = false;
        this.completed = false;
        this.enabled = false;
        this.responseJson = null;
        elapsedMs = 0;
        failureCount = 0;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getElapsedMs() {
        return elapsedMs;
    }

    public void setElapsedMs(int elapsedMs) {
        this.elapsedMs = elapsedMs;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    /**
     * Returns an empty string unless a response has been stored. Otherwise it joins the ids, the
     * client IP, the app key, the response JSON, a key constant, counters, flags, the error
     * detail, the challenge type, the difficulty and a second key constant, with a decoded string
     * between each pair. Booleans become 1 or 0, so needsRefresh=true and loaded=false give "1"
     * and "0", and a null String field appears as the text "null".
     */
    public String serialize() {
        if (responseJson == null) return "";
        // The first time serialize gets this far, reading ResponseKeys here loads that class and
        // runs all of its static decoders.
        return deviceId
                + decodeXorHex("", 60)
                + clientIp
                + decodeBase64Xor("")
                + appKey
                + decodeXorHex("", 109)
                + captchaId
                + decodeBase64Xor("")
                + responseJson.toString()
                + decodeBase64Xor("")
                + ResponseKeys.KEY_TIMESTAMP
                + decodeBase64Xor("")
                + attempts
                + decodeBase64Xor("")
                + (needsRefresh ? 1 : 0)
                + decodeBase64Xor("")
                + mode
                + decodeBase64Xor("")
                + (loaded ? 1 : 0)
                + decodeBase64Xor("")
                + errorDetail
                + decodeBase64Xor("")
                + challengeType
                + decodeXorHex("", 46)
                + difficulty
                + decodeXorHex("", 87)
                + ResponseKeys.KEY_DEVICE_ID;
    }

    public void setStatusCode(int code) {
        this.statusCode = code;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String id) {
        this.deviceId = id;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String ip) {
        this.clientIp = ip;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String key) {
        this.appKey = key;
    }

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String id) {
        this.captchaId = id;
    }

    public void setResponseJson(JSONObject json) {
        this.responseJson = json;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public void setNeedsRefresh(boolean refresh) {
        this.needsRefresh = refresh;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public String getChallengeType() {
        return challengeType;
    }

    public void setChallengeType(String type) {
        this.challengeType = type;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(String detail) {
        this.errorDetail = detail;
    }

    public void setDifficulty(int difficulty) {
        // Out-of-range values are ignored rather than clamped: setDifficulty(25) or
        // setDifficulty(-1) keeps the previous value, while 0 and 20 are stored.
        if (difficulty < 0 || difficulty > 20) return;
        this.difficulty = difficulty;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Standard hex decode with XOR deobfuscation.
     */
    public static String decodeXorHex(String hexKey, int seed) {
        // Parses pairs of hex characters into bytes, then reverses a chained XOR. Any exception,
        // including one from input too short to yield a first byte, is printed and becomes a null
        // return.
        try {
            // Only whole pairs count, so a trailing odd character is dropped: five characters give
            // two bytes.
            int n = hexKey.length() / 2;
            char[] chars = hexKey.toCharArray();
            byte[] result = new byte[n];

            for (int i = 0; i < n; i++) {
                int hi = "".indexOf(chars[2 * i]);
                int lo = "".indexOf(chars[2 * i + 1]);
                // hi supplies the upper four bits and lo the lower four, so lookup positions 1 and
                // 10 give the byte 0x1A.
                result[i] = (byte) ((hi << 4) | lo);
            }

            byte mask = (byte) (seed ^ 0x71);
            result[0] ^= 0x42;

            // Byte 1 is XORed with the already-decoded byte 0, and each later byte with the raw
            // byte before it and the mask. For raw bytes 0x10, 0x20 and 0x30 the output is
            // 0x10^0x42, then 0x20^(0x10^0x42)^mask, then 0x30^0x20^mask.
            byte prev = result[0];
            for (int i = 1; i < n; i++) {
                byte curr = result[i];
                result[i] = (byte) (result[i] ^ prev ^ mask);
                // prev takes the raw value saved in curr before the overwrite; chaining on
                // result[i] instead would change every byte after the second.
                prev = curr;
            }

            return new String(result, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Standard Base64 decode + repeating XOR key.
     */
    public static String decodeBase64Xor(String encoded) {
        try {
            // Flag 0 is Base64.DEFAULT. Each decoded byte i is then XORed with key byte i %
            // keyLen, so the key repeats from its start. Failures return null without logging,
            // unlike decodeXorHex.
            byte[] data = Base64.decode(encoded, 0);
            byte[] xorKey = "".getBytes();
            int dataLen = data.length;
            int keyLen = xorKey.length;

            for (int i = 0; i < dataLen; i++) {
                data[i] = (byte) (data[i] ^ xorKey[i % keyLen]);
            }

            return new String(data, "");
        } catch (Exception e) {
            return null;
        }
    }
}
