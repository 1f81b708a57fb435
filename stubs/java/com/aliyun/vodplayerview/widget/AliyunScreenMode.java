// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.widget;

/** Small (in the page) or full screen. */
public enum AliyunScreenMode {
    Small, Full
}
