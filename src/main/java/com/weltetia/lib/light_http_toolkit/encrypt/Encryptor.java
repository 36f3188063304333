package com.weltetia.lib.light_http_toolkit.encrypt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public interface Encryptor {
    //encrypts the params and builds the signed query string
    String encrypt2(HashMap<String, String> params, String urlParamBody);

    //whether the response body reports a decryption error
    boolean isEncryptError(String resp);

    //default set
    Set<String> SENSITIVE_KEYS = new HashSet<>(Arrays.asList("uuid",
            "aid",
            "openudid",
            "wifiBssid",
            "d_brand",
            "d_model",
            "osVersion",
            "screen",
            "networkType",
            "body"));
}
