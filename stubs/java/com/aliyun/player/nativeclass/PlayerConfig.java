// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.player.nativeclass;

/** Player settings the app adjusts before opening a URL. */
public class PlayerConfig {
    public int mMaxDelayTime = 5000;
    public boolean mEnableSEI;
}
