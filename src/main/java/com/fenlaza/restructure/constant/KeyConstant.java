/*
 * Gathers the string keys the package shares as public constants. Most values are lower-case
 * words, and a few are upper-case code and tag names. The constant names do not always match their
 * values, so look up the value rather than guessing it from the name.
 */
package com.fenlaza.restructure.constant;

public class KeyConstant {
    public static final String VALUE = "Value";
    public static final String ID = "id";
    public static final String URL = "url";
    public static final String KEY = "key";
    public static final String JSON = "json";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String POSITION = "position";
    public static final String DATA = "data";
    /**
     * The stored key differs from the constant's name: FIRST_OPEN maps to "isFirstOpen", not
     * "firstOpen".
     */
    public static final String FIRST_OPEN = "isFirstOpen";
    public static final String NAME = "name";
    public static final String USERNAME = "username";
    public static final String PHONE = "phone";
    public static final String IMAGE = "image";
    public static final String TYPE = "type";
    public static final String CHANNEL_CODE = "CHANNEL_CODE";
    public static final String MARKETING_CODE = "MARKETING_CODE";
    public static final String COUPONS_CODE = "COUPONS_CODE";
    public static final String SPLASH_ADV_TAG = "SPLASH_ADV_TAG";
}
