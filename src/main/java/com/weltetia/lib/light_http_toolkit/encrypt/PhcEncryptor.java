/*
 * Signs the plaintext parameters first and then rebuilds them for sending. The body value is
 * encrypted alone with the flag bef=1, and all other sensitive values are packed into one
 * encrypted ep value with the flag ef=1. Remaining parameters are copied unchanged before
 * UrlBuilder joins the map with the signature. Encryption runs through PHCEngine, which needs the
 * global toolkit context.
 */
package com.weltetia.lib.light_http_toolkit.encrypt;

import com.jd.phc.PHCEngine;
import com.weltetia.lib.light_http_toolkit.LightHttpToolkit;
import com.weltetia.lib.light_http_toolkit.util.SignUtils;
import com.weltetia.lib.light_http_toolkit.util.UrlBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhcEncryptor implements Encryptor {
    private final Collection<String> sensitiveParams;

    public PhcEncryptor(Collection<String> sensitiveParams) {
        this.sensitiveParams = sensitiveParams;
    }

    private static String encryptWithPhc(Map<String, String> paramBody) {
        // Uses LightHttpToolkit.getContext(), so the toolkit should be initialized with a real
        // Application first; the default config carries a null context.
        return PHCEngine.getInstance(LightHttpToolkit.getContext(),
                "", true).encrypt(paramBody, PHCEngine.PHCCipherSuite.MODIFIED_BASE64);
    }

    @Override
    public final String encrypt2(HashMap<String, String> params, String urlParamBody) {
        // Signed before any encryption, so the signature is over the original values, unlike
        // ParamEncryptor which signs encoded values.
        String sign = SignUtils.sign(params, urlParamBody);
        HashMap<String, String> tempParams = new HashMap<>();
        HashMap<String, String> sensitiveMap = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Checked before the sensitive set, so body is never folded into ep even though the
            // default sensitive keys include it.
            if ("body".equals(entry.getKey())) {
                HashMap<String, String> bodyObj = new HashMap<>();
                bodyObj.put("body", entry.getValue());
                String bodyData = encryptWithPhc(bodyObj);
                tempParams.put("body", bodyData);
                tempParams.put("bef", "1");
            } else if (sensitiveParams.contains(entry.getKey())) {
                sensitiveMap.put(entry.getKey(), entry.getValue());
            } else {
                tempParams.put(entry.getKey(), entry.getValue());
            }
        }
        //合并其他加密处理结果
        String ep = encryptWithPhc(sensitiveMap);
        tempParams.put("ep", ep);
        tempParams.put("ef", "1");
        return UrlBuilder.build(tempParams, sign);
    }

    //for robust
    @Override
    public final boolean isEncryptError(String resp) {
        int errCode = 0;
        try {
            JSONObject json = new JSONObject(resp);
            errCode = json.optInt("code", 0);
        } catch (JSONException ignore) {
        }
        // Non-JSON responses count as code 0, so only an explicit code 604 is treated as an
        // encryption error.
        return errCode == 604;
    }
}
