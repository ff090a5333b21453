package com.ad.android.sdk.core.util;

public class AdKeyValidator {
    public static boolean isEmpty(String key) {
        return key == null || key.length() == 0;
    }

    /**
     * A key that cannot be sent: null or blank.
     */
    public static boolean isInvalid(String key) {
        return key == null || key.trim().length() == 0;
    }
}
