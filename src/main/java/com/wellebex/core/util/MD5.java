/*
 * Computes an MD5 digest of a string and renders it as 32 lower-case hex characters.
 */
package com.wellebex.core.util;

import java.security.MessageDigest;

/**
 * MD5摘要
 */
public class MD5 {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes of str; null gives null.
     */
    public static String Md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking makes each byte unsigned, and single digits get a leading zero, so byte
                // 0x05 becomes "05" and the output stays exactly 32 characters long.
                String hex = Integer.toHexString(b & 0xff);
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
