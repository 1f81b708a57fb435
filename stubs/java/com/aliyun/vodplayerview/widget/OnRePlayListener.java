// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.widget;

/** Replay tapped after completion (onRePlay); playback resumed after a replay (onResume). */
public interface OnRePlayListener {
    void onRePlay();

    void onResume();
}
