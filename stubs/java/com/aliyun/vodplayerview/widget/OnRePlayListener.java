// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.widget;

/** Replay tapped after completion. */
public interface OnRePlayListener {
    void onReplay();
}
