package com.weltetia.jdma.common.utils;

public class HashUtils {

    /**
     * 用户分桶：0 ~ bucket-1
     */
    public static int hash(String userId, int bucket) {
        // Masking the sign bit keeps the result in 0..bucket-1 even for negative hash codes.
        return (userId.hashCode() & 0x7fffffff) % bucket;
    }
}
