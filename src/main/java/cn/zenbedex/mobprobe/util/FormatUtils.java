/*
 * Provides random strings and number formatting that does not depend on the device locale;
 * joinValues builds a separator-delimited record of a timestamp and float values through
 * formatFloat.
 */
package cn.zenbedex.mobprobe.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Random;

public class FormatUtils {

    /**
     * Locale.US symbols keep the decimal separator the same on every device locale.
     */
    private static DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
    private static DecimalFormat decimalFormat = new DecimalFormat(DecryptUtils.dd("IyMwLjAwMDAw"), symbols);


    public static String randomAlphaNumeric(int size) {
        final String allowed = DecryptUtils.dd("YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4eXpBQkNERUZHSElKS0xNTk9QUVJTVFVWV1hZWjAxMjM0NTY3ODk=");
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++)
            sb.append(allowed.charAt(random.nextInt(62)));
        return sb.toString();
    }

    public static String randomLetters(int size) {
        final String allowed = DecryptUtils.dd("YWJjZGVmZ2hpamtsbW5vcHFyc3R1dnd4eXo=");
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < size; i++)
            sb.append(allowed.charAt(random.nextInt(26)));
        return sb.toString();
    }

    public static String formatFloat(float v) {
        return decimalFormat.format(v);
    }

    public static String joinValues(long timeStamp, StringBuilder source, float[] values) {
        // The caller passes in the builder to reuse it, so it is cleared first and its earlier
        // contents are lost.
        source.setLength(0);
        source.append(timeStamp).append(DecryptUtils.dd("Jg=="));
        for (float v : values) {
            source.append(formatFloat(v)).append(DecryptUtils.dd("Jg=="));
        }
        // The timestamp always adds a separator, so there is always one trailing separator to
        // drop; with an empty values array the result is just the timestamp.
        source.deleteCharAt(source.length() - 1);
        return source.toString();
    }
}
