/*
 * Pairs a key string with a data string, both set in the constructor and replaceable later, and
 * both getters return an empty string instead of null.
 */
package com.fenlaza.restructure.entity;

import android.text.TextUtils;

public class EncryptData {
    private String aesKey;
    private String data;

    public EncryptData(String aesKey,
                       String data) {
        this.aesKey = aesKey;
        this.data = data;
    }

    public String getAesKey() {
        return TextUtils.isEmpty(aesKey) ? "" : aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getData() {
        return TextUtils.isEmpty(data) ? "" : data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
