package com.telvoto.baselibrary.audioCore;

import android.net.Uri;

/** What AudioRecordManager reports while it records: start, the finished file and its length (s). */
public interface IAudioRecordListener {
    void initTipView();

    void setTimeoutTipView(int counter);

    void setRecordingTipView();

    void setAudioShortTipView();

    void setCancelTipView();

    void destroyTipView();

    void onStartRecord();

    void onFinish(Uri audioPath, int duration);

    void onAudioDBChanged(int db);
}
