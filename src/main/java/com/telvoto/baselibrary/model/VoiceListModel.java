/*
 * Holds one dubbing clip from the list reply (id, title, remarks, atime, audio path, video start
 * time) together with play state that the list updates while a clip plays: duration, current
 * position, playing and complete. The reply fields have getters, and only remarks also has a
 * setter. The int and boolean play fields start at 0 and false until set.
 */
package com.telvoto.baselibrary.model;

/**
 * One recorded voice clip of a video's dubbing list (getvideodubbing: data.data.list), plus the
 * play state the list keeps for it (duration, currentPosition, isPlaying, complete).
 */
public class VoiceListModel {
    private String id = "";
    private String title = "";
    private String remarks = "";
    private String atime = "";
    private String audiopath = "";
    private String videostarttime = "";
    private int duration;
    private int currentPosition;
    private boolean isPlaying;
    private boolean complete;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getRemarks() {
        // A null read from the reply comes back as "", so callers can use the text without a null
        // check; getAtime does the same.
        return remarks == null ? "" : remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getAtime() {
        return atime == null ? "" : atime;
    }

    public String getAudiopath() {
        return audiopath;
    }

    public String getVideostarttime() {
        return videostarttime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean getComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
