package com.telvoto.baselibrary.model;

import com.squareup.moshi.Json;

/**
 * One file handed in for a video-assessment question: read from the question's "file_list"
 * (already uploaded), or picked on the device and uploaded (not uploaded until the server
 * confirms it). A plain Java class for Moshi's reflective adapter.
 */
public class Live_video_file_model {
    public transient float current_progress;
    public String name = "";
    public String url = "";
    @Json(name = "object")
    public String mobject = "";
    public String oss = "";
    public String type = "";
    public String videoId = "";
    private transient boolean is_upload = true;

    public boolean is_upload() {
        return is_upload;
    }

    public void set_upload(boolean is_upload) {
        this.is_upload = is_upload;
    }
}
