/*
 * Encodes each sensitive parameter value on its own and leaves the others as they are. It then
 * adds the encryption version, signs the resulting map together with the body string, and turns
 * the map and the signature into a query string.
 */
package com.weltetia.lib.light_http_toolkit.encrypt;

import android.text.TextUtils;

import com.weltetia.lib.light_http_toolkit.http.SdkConfig;
import com.weltetia.lib.light_http_toolkit.util.ByteCodec;
import com.weltetia.lib.light_http_toolkit.util.SignUtils;
import com.weltetia.lib.light_http_toolkit.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ParamEncryptor implements Encryptor {
    private final SdkConfig sdkConfig;

    public ParamEncryptor(SdkConfig sdkConfig) {
        this.sdkConfig = sdkConfig;
    }

    @Override
    public final String encrypt2(HashMap<String, String> commonParams, String urlParamBody) {
        HashMap<String, String> tempMap = new HashMap<>();
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            // The sensitive set comes from the SdkConfig, so keys outside it pass through
            // unchanged.
            if (sdkConfig.getSensitiveParams().contains(entry.getKey())) {
                tempMap.put(entry.getKey(), ByteCodec.toText(ByteCodec.encode(entry.getValue().getBytes())));
            } else {
                tempMap.put(entry.getKey(), entry.getValue());
            }
        }
        //附带加密版本号
        tempMap.put("sdkVersion", sdkConfig.getEncryptVersion());
        // The signature covers the encoded values and sdkVersion, which is added last and so
        // overrides any caller parameter with the same name.
        String sign = SignUtils.sign(tempMap, urlParamBody);
        return UrlBuilder.build(tempMap, sign);
    }

    //for robust
    @Override
    public final boolean isEncryptError(String resp) {
        int errCode = 0;
        String message = "";
        try {
            JSONObject json = new JSONObject(resp);
            errCode = json.optInt("code", 0);
            message = json.optString("message");
        } catch (JSONException ignore) {
        }
        // A response that is not JSON leaves errCode at 0 and yields false; true needs code 403
        // plus a non-empty message containing the fixed marker text.
        return errCode == 403 && !TextUtils.isEmpty(message) && message.contains("解密");
    }
}
