package com.telvoto.baselibrary.model;

/**
 * One video assessment of the practice-station list (getVideoExamList). A plain Java class, so
 * that Moshi's reflective adapter reads it without Kotlin reflection.
 */
public class Live_video_model {
    public String id = "";
    public String name = "";
    public String time = "";
    public String score = "";
}
