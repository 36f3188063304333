package com.weltetia.sdk.uuid;

public final class UuidUtils {

    /**
     * 有效uuid为15到32位十六进制串（Android ID或生成的uuid）
     */
    public static boolean isValid(String uuid) {
        // Example: a 16-char Android ID and a 32-char generated id both pass. Null, or 14 or 33
        // chars, fail.
        return uuid != null && uuid.matches("[0-9a-fA-F]{15,32}");
    }
}
