// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.player.nativeclass;

import java.util.ArrayList;
import java.util.List;

/** The streams of the opened media. */
public class MediaInfo {
    private final List<TrackInfo> trackInfos = new ArrayList<>();

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
