/*
 * Computes MD5 digests of strings and writes byte arrays as uppercase hexadecimal, two characters
 * per byte.
 */
package com.security.hi.antivirus.cleanboost.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hex {
    private static final String HEX_DIGITS = "0123456789ABCDEF";

    private static void appendHexByte(StringBuffer buf, byte b) {
        // Masking with 0x0f removes the sign bits that >> adds for negative bytes. For (byte)0xAB,
        // that is -85, the high nibble gives 10, or 'A', and the low gives 11, or 'B', producing
        // "AB".
        buf.append(HEX_DIGITS.charAt((b >> 4) & 0x0f));
        buf.append(HEX_DIGITS.charAt(b & 0x0f));
    }

    public static String toHex(byte[] data) {
        // Null input yields an empty string rather than an exception.
        if (data == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer(data.length * 2);
        for (byte b : data) {
            appendHexByte(buf, b);
        }
        return buf.toString();
    }

    public static String md5(String text){
        // Both null and empty text return null instead of a digest.
        if(text==null|| "".equals(text)){
            return null;
        }
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text hashes differently
            // across charsets.
            md.update(text.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
        // The 16-byte digest becomes a 32-character string.
        return toHex(md.digest());
    }
}
