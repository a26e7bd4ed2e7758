/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as hex.
 */
package com.lanrazo.cxkt.util;

import java.security.MessageDigest;

public class Md5Utils {

    /**
     * 32 位小写 MD5
     */
    public static String string2MD5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // Masking with 0xff makes each byte unsigned and %02x keeps leading zeros, so 16
                // bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
