package com.tencent.tencentmap.mapsdk.maps;

/**
 * Stand-in for the Tencent map SDK's initializer. The SDK loads nothing before the user agreed to the privacy
 * policy; this stand-in loads nothing at all, so the consent is only taken note of.
 */
public class TencentMapInitializer {
    private static boolean agreePrivacy;

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }
}
