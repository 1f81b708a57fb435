package com.telvoto.baselibrary.model;

import com.lzy.okgo.model.Progress;

import java.io.Serializable;

/**
 * One downloaded or downloading video. Stored as the download task's {@code Progress.extra1},
 * so it must stay Serializable. Sizes and times are display text (e.g. "12.3 MB", "05:20").
 */
public class DownloadVideoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String videoName = "";
    private String videoPath = "";
    private String videoTime = "";
    private String videoSize = "";
    private String currentSize = "";
    private String iconUrl = "";
    private String videoUrl = "";
    private boolean isChecked;
    private boolean isShow;
    /** The live task state, attached after a task is restored; not serialized with the model. */
    private transient Progress progress;

    public String getVideoName() { return videoName; }
    public void setVideoName(String videoName) { this.videoName = videoName; }

    public String getVideoPath() { return videoPath; }
    public void setVideoPath(String videoPath) { this.videoPath = videoPath; }

    public String getVideoTime() { return videoTime; }
    public void setVideoTime(String videoTime) { this.videoTime = videoTime; }

    public String getVideoSize() { return videoSize; }
    public void setVideoSize(String videoSize) { this.videoSize = videoSize; }
    public String getCurrentSize() { return currentSize; }
    public void setCurrentSize(String currentSize) { this.currentSize = currentSize; }

    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }

    public String getVideoUrl() { return videoUrl; }
    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl; }

    /** Marked for deletion in edit mode. */
    public boolean isChecked() { return isChecked; }
    public void setChecked(boolean checked) { isChecked = checked; }

    /** The check box is shown (edit mode). */
    public boolean isShow() { return isShow; }
    public void setShow(boolean show) { isShow = show; }

    public Progress getProgress() { return progress; }
    public void setProgress(Progress progress) { this.progress = progress; }
}
