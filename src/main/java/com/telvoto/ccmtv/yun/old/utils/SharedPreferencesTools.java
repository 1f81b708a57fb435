package com.telvoto.ccmtv.yun.old.utils;

import android.content.Context;

import com.telvoto.baselibrary.utils.Utils;

/**
 * 旧页面用的登录信息读取，转交 {@link Utils}。
 */
public class SharedPreferencesTools {

    /** 用户 uid，未登录为 "" */
    public static String getUid(Context context) {
        return Utils.getUid();
    }

    /** 用户 uid，未登录为 ""（不会为 null） */
    public static String getUidONnull(Context context) {
        return Utils.getUid();
    }
}
