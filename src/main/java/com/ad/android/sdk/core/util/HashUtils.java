/*
 * Hashes text as hex MD5; failures to look up the digest or the encoding become unchecked
 * exceptions.
 */
package com.ad.android.sdk.core.util;

import java.security.MessageDigest;

public class HashUtils {
    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking gives a value from 0 to 255, so byte -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
