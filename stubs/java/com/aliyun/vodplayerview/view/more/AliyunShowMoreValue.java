// Stand-in for the Aliyun video player SDK (not rebuilt here): only what the app calls.
package com.aliyun.vodplayerview.view.more;

/** What the "more" panel starts from: speed and volume (0-100). */
public class AliyunShowMoreValue {
    private SpeedValue speed = SpeedValue.One;
    private int volume;

    public SpeedValue getSpeed() {
        return speed;
    }

    public void setSpeed(SpeedValue speed) {
        this.speed = speed;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
