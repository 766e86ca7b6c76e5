/*
 * Turns a string into the lowercase hexadecimal MD5 digest of its UTF-8 bytes, using a lookup
 * table of hex digits.
 */
package com.almevel.mumuclass.lib_common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 字符串 UTF-8 字节的 MD5, 32 位小写十六进制
     */
    public static String getMD5(String str) {
        // Null is hashed as the empty string rather than failing.
        if (str == null) {
            str = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(str.getBytes("UTF-8"));
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                // Bytes are signed, so shifting a negative byte brings in sign bits, and the mask
                // keeps only the high nibble; 16 digest bytes give 32 characters.
                chars[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
                chars[i * 2 + 1] = HEX[bytes[i] & 0x0f];
            }
            return new String(chars);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
