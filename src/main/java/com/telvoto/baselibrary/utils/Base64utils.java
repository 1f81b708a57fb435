/*
 * Both directions use UTF-8 and NO_WRAP, so encoding a text and decoding the result gives back the
 * same text.
 */
package com.telvoto.baselibrary.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * UTF-8 文本与 Base64（不换行）互转；空值或无法解码时返回 ""。
 */
public class Base64utils {

    /** 编码 */
    public static String getBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** 解码 */
    public static String getFromBase64(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }
    }
}
