/*
 * A static pass-through that lets the old screens reach the shared Base64 helper through this
 * package's class.
 */
package com.telvoto.ccmtv.yun.old.utils;

/**
 * 旧页面用的 Base64，转交 {@link com.telvoto.baselibrary.utils.Base64utils}。
 */
public class Base64utils {

    public static String getBase64(String str) {
        return com.telvoto.baselibrary.utils.Base64utils.getBase64(str);
    }
}
