package com.almevel.mumuclass.lib_common.utils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Util {

    /**
     * 字节编码为 Base64 字符串 (不换行); null 为 ""
     */
    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
