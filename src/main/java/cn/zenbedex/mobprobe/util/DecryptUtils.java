/*
 * Turns Base64 literals into strings, using the platform default charset.
 */
package cn.zenbedex.mobprobe.util;

import android.util.Base64;

public class DecryptUtils {
    public static String dd(String origin) {
        return new String(Base64.decode(origin, Base64.NO_WRAP));
    }
}
