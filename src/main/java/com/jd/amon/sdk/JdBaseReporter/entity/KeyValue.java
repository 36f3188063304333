/*
 * Mutable pair of one string key and one string value, with no validation; both fields start null
 * until they are set.
 */
package com.jd.amon.sdk.JdBaseReporter.entity;

public class KeyValue {
    private String value;
    private String key;

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String str) {
        this.key = str;
    }
}
