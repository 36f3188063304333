/*
 * Pairs a key string with an OkHttp RequestBody. The key getter turns null or empty into an empty
 * string, but the body getter returns the stored reference, which may be null.
 */
package com.fenlaza.restructure.entity;

import android.text.TextUtils;

import okhttp3.RequestBody;

public class EncryptRequestBodyData {
    private String aesKey;
    private RequestBody requestBody;

    public EncryptRequestBodyData(String aesKey, RequestBody requestBody) {
        this.aesKey = aesKey;
        this.requestBody = requestBody;
    }

    public String getAesKey() {
        return TextUtils.isEmpty(aesKey) ? "" : aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }
}
