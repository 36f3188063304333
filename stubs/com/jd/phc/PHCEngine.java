// Stand-in for JD's PHC encryption SDK (native, not served): a small cipher of its own with the members
// that light_http_toolkit's PhcEncryptor calls. It is not the maker's algorithm.
package com.jd.phc;

import android.content.Context;
import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PHCEngine {
    public enum PHCCipherSuite { MODIFIED_BASE64 }

    private final byte[] key;

    private PHCEngine(String key) {
        this.key = (key == null || key.isEmpty() ? "phc" : key).getBytes(StandardCharsets.UTF_8);
    }

    public static PHCEngine getInstance(Context context, String key, boolean debug) {
        return new PHCEngine(key);
    }

    /** The map as JSON, XORed with a running key stream, in URL-safe base64 without padding. */
    public String encrypt(Map<String, String> params, PHCCipherSuite suite) {
        byte[] data = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
        int k = 0x5A;
        for (int i = 0; i < data.length; i++) {
            k = (k * 31 + key[i % key.length]) & 0xFF;
            data[i] ^= (byte) k;
        }
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
