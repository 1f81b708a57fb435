// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.player;

/** Extra play settings of a vid source (the trial length). */
public class VidPlayerConfigGen {
    private int previewTime;

    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    public int getPreviewTime() {
        return previewTime;
    }
}
