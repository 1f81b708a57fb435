package com.telvoto.baselibrary.audioCore;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice clip at a time (by path, under the caller's id) and reports its progress every
 * half second: status 1 complete, 2 error, 3 playing, 4 paused; times in milliseconds.
 */
public class HiAudioPlay {
    public interface OnAudioProgressListener {
        void onProgress(int duration, int currentTime, String id, int status);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String id;
    private OnAudioProgressListener listener;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                report(3);
                handler.postDelayed(this, 500);
            }
        }
    };

    public void setOnAudioProgressListener(OnAudioProgressListener listener) {
        this.listener = listener;
    }

    public void startPlay(String path, String id) {
        release();
        this.id = id;
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> report(1));
        player.setOnErrorListener((mp, what, extra) -> {
            report(2);
            return true;
        });
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(mp -> {
                mp.start();
                handler.post(tick);
            });
            player.prepareAsync();
        } catch (Exception e) {
            report(2);
            release();
        }
    }

    public boolean is_playing() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (is_playing()) {
            player.pause();
            report(4);
        }
    }

    public void onDestroy() {
        release();
        listener = null;
    }

    private void report(int status) {
        handler.removeCallbacks(tick);
        if (listener == null) return;
        int duration = 0, position = 0;
        try {
            duration = player.getDuration();
            position = player.getCurrentPosition();
        } catch (Exception ignored) {
            // not prepared
        }
        listener.onProgress(duration, position, id, status);
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
