package com.fenlaza.common.utils;

public class StringUtils {

    /**
     * null 转为 ""
     */
    public static String getString(String str) {
        return str == null ? "" : str;
    }

    /**
     * 是否为空（null、""、空白或 "null"）
     */
    public static boolean isNullString(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * Unlike isNullString, whitespace and "null" count as non-empty here.
     */
    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
