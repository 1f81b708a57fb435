// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.constants;

/** The current play source: "localSource" (URL) or "vidsts" (vid + STS keys). */
public class PlayParameter {
    public static String PLAY_PARAM_TYPE = "localSource";
    public static String PLAY_PARAM_URL = "";
    public static String PLAY_PARAM_VID = "";
    public static String PLAY_PARAM_REGION = "cn-shanghai";
    public static String PLAY_PARAM_AK_ID = "";
    public static String PLAY_PARAM_AK_SECRE = "";
    public static String PLAY_PARAM_SCU_TOKEN = "";
}
