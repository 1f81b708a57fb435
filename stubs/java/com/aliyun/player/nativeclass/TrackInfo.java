// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.player.nativeclass;

/** One stream of the media: its index and play URL. */
public class TrackInfo {
    private final int index;
    private final String vodPlayUrl;

    public TrackInfo(int index, String vodPlayUrl) {
        this.index = index;
        this.vodPlayUrl = vodPlayUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getVodPlayUrl() {
        return vodPlayUrl;
    }
}
