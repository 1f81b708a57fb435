package com.telvoto.baselibrary.audioCore;

import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

/**
 * Records the microphone to an AAC file in the save folder; the listener hears the start and,
 * on stop (or when the longest duration is reached), the file and its length in seconds.
 */
public class AudioRecordManager {
    private static AudioRecordManager instance;

    private int maxVoiceDuration = 60;
    private String savePath;
    private IAudioRecordListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startedAt;

    public static synchronized AudioRecordManager getInstance(Context context) {
        if (instance == null) instance = new AudioRecordManager();
        return instance;
    }

    public void setMaxVoiceDuration(int seconds) {
        maxVoiceDuration = seconds;
    }

    public void setAudioSavePath(String path) {
        savePath = path;
    }

    public void setAudioRecordListener(IAudioRecordListener listener) {
        this.listener = listener;
    }

    public void startRecord() {
        if (recorder != null) return;
        file = new File(savePath, System.currentTimeMillis() + ".aac");
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setMaxDuration(maxVoiceDuration * 1000);
            recorder.setOnInfoListener((mr, what, extra) -> {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stopRecord();
            });
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            return;
        }
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) listener.onStartRecord();
    }

    public void stopRecord() {
        if (recorder == null) return;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // nothing was recorded
            recorder.release();
            recorder = null;
            file.delete();
            return;
        }
        recorder.release();
        recorder = null;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startedAt) / 1000);
        if (listener != null) listener.onFinish(Uri.fromFile(file), seconds);
    }

    public void destroyRecord() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        listener = null;
    }
}
