/*
 * Static helpers that evaluate rule operators on string operands: numeric comparisons, equality,
 * boolean and/or, comma-list membership, modulo, substring and a hash bucket. Each one guards its
 * input first. In the cases it handles, it returns a neutral result instead of throwing: false for
 * tests, -1 for integer results, and an empty string for substring. The numeric tests accept only
 * digit strings, so a sign, a decimal point or a space makes them false.
 */
package com.weltetia.jdma.strategy;

import android.text.TextUtils;

import com.weltetia.jdma.common.utils.HashUtils;

public class ConfigComparator {

    //变量A是否大于等于变量B
    public static boolean greaterOrEqual(String value1, String value2) {
        // Numbers compare by value, not as text: "10" against "9" gives 10.0 >= 9.0, true, even
        // though "10" sorts before "9" as a string.
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2) || !TextUtils.isDigitsOnly(value1) || !TextUtils.isDigitsOnly(value2)) {
            return false;
        }
        double v1, v2;
        // The catch covers digit characters that isDigitsOnly accepts but the number parser
        // rejects; the same holds in the other comparisons.
        try {
            v1 = Double.valueOf(value1);
            v2 = Double.valueOf(value2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return v1 >= v2;
    }

    //变量A是否大于变量B
    public static boolean greaterThan(String value1, String value2) {
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2) || !TextUtils.isDigitsOnly(value1) || !TextUtils.isDigitsOnly(value2)) {
            return false;
        }
        double v1, v2;
        try {
            v1 = Double.valueOf(value1);
            v2 = Double.valueOf(value2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return v1 > v2;
    }

    //变量A是否等于变量B
    public static boolean equalsStr(String value1, String value2) {
        // Empty or null on either side counts as not equal, even when both sides are empty.
        return !(TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) && value1.equals(value2);
    }

    //按分桶数取哈希值，分桶数为空时默认100
    public static int hashBucket(String userId, String bucket) {
        // -1 marks an unusable input; an empty bucket count falls back to 100, and a count of 0 is
        // refused before hashing.
        if (TextUtils.isEmpty(userId)) {
            return -1;
        }
        if (TextUtils.isEmpty(bucket)) {
            bucket = "100";
        }
        if (!TextUtils.isDigitsOnly(bucket)) {
            return -1;
        }
        if (Integer.valueOf(bucket) == 0) {
            return -1;
        }
        return HashUtils.hash(userId, Integer.valueOf(bucket));
    }

    //变量A或B是否为真
    public static boolean anyTrue(String value1, String value2) {
        // Boolean.valueOf is true only for "true" in any letter case, so anyTrue("TRUE", "no") is
        // true. An empty operand makes the result false even when the other operand is true.
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            return false;
        }
        return Boolean.valueOf(value1) || Boolean.valueOf(value2);
    }

    //变量是否在逗号分隔的列表中
    public static boolean inCommaList(String value1, String value2) {
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            return false;
        }
        String[] list;
        if (value2.contains(",")) {
            // Entries are trimmed before matching but value1 is not: inCommaList("b", "a, b") is
            // true, while inCommaList(" b", "a,b") is false.
            list = value2.split(",");
        } else {
            list = new String[]{value2};
        }
        for (String value : list) {
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (value1.equals(value.trim())) {
                return true;
            }
        }
        return false;
    }

    //取模运算
    public static int modulo(String value1, String value2) {
        // Both operands are non-negative digit strings and the divisor is nonzero, so any real
        // result is at least 0 and cannot be confused with -1; for example, modulo("17", "5") is
        // 2.
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2) || !TextUtils.isDigitsOnly(value1) || !TextUtils.isDigitsOnly(value2)) {
            return -1;
        }
        if (Integer.valueOf(value2) == 0) {
            return -1;
        }
        int result = -1;
        try {
            // A dividend too long for a long throws NumberFormatException, which is caught here,
            // so the result stays -1.
            result = (int) (Long.valueOf(value1) % Integer.valueOf(value2));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    //变量A是否不等于变量B
    public static boolean notEqual(String value1, String value2) {
        // Because equalsStr is false for empty input, notEqual is true whenever either side is
        // empty.
        return !equalsStr(value1, value2);
    }

    //变量A是否小于等于变量B
    public static boolean lessOrEqual(String value1, String value2) {
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2) || !TextUtils.isDigitsOnly(value1) || !TextUtils.isDigitsOnly(value2)) {
            return false;
        }
        double v1, v2;
        try {
            v1 = Double.valueOf(value1);
            v2 = Double.valueOf(value2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return v1 <= v2;
    }

    //变量A是否小于变量B
    public static boolean lessThan(String value1, String value2) {
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2) || !TextUtils.isDigitsOnly(value1) || !TextUtils.isDigitsOnly(value2)) {
            return false;
        }
        double v1, v2;
        try {
            v1 = Double.valueOf(value1);
            v2 = Double.valueOf(value2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
        return v1 < v2;
    }

    //变量A和B是否都为真
    public static boolean bothTrue(String value1, String value2) {
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2)) {
            return false;
        }
        return Boolean.valueOf(value1) && Boolean.valueOf(value2);
    }

    //提取字符串的子串（起始位置和长度）
    public static String substring(String value1, String value2, String value3) {
        // value2 is the start index and value3 is the length, not an end index:
        // substring("abcdef", "2", "3") gives "cde".
        if (TextUtils.isEmpty(value1) || TextUtils.isEmpty(value2) || TextUtils.isEmpty(value3) || !TextUtils.isDigitsOnly(value2) || !TextUtils.isDigitsOnly(value3)) {
            return "";
        }
        int start = 0, end = 0;
        try {
            start = Integer.valueOf(value2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        try {
            end = Integer.valueOf(value3);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A zero length, a start at or past the end, or a range that overruns the string all give
        // an empty string.
        if (start < 0 || end <= 0) {
            return "";
        }

        if (start >= value1.length() || end > value1.length()) {
            return "";
        }
        if (end + start > value1.length()) {
            return "";
        }
        String result = "";
        try {
            result = value1.substring(start, start + end);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }
}
