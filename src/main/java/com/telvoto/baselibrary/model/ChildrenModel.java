package com.telvoto.baselibrary.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One reply under a video comment (VideoCommetDataModel.children): who wrote it, to whom, and the
 * text. childrenData is filled on the app side (the full reply thread of a comment) and is
 * transient, so Moshi neither reads nor writes it.
 * <p>
 * A plain Java class with getters: the reply list calls getUsername() and friends, and Moshi reads
 * it reflectively with or without Kotlin reflection. Not final: the reply-thread model extends it.
 */
public class ChildrenModel {
    private String username = "";
    private String p_username = "";
    private String content = "";
    private transient List<ChildrenModel> childrenData = new ArrayList<>();

    public String getUsername() {
        return username;
    }

    public String getP_username() {
        return p_username;
    }

    public String getContent() {
        return content;
    }

    public List<ChildrenModel> getChildrenData() {
        return childrenData;
    }
}
