// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.constants;

/** Player-wide VOD settings. */
public class GlobalPlayerConfig {
    public static String mRegion = "cn-shanghai";
    public static String mStsAccessKeyId = "";
    public static String mStsAccessKeySecret = "";
    public static String mStsSecurityToken = "";
    public static String mPlayAuth = "";
    public static int mPreviewTime = 0;

    public static class PlayConfig {
        public static boolean mAutoSwitchOpen = false;
    }
}
