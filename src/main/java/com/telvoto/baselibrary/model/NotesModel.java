package com.telvoto.baselibrary.model;

import java.io.Serializable;

/**
 * One note on a college course chapter (element of the notes list): who wrote it (personal_img,
 * realname / username), when, its text, the chapter it belongs to (chapter_title, or
 * note_chapter_title as HTML) and the play position it was taken at (play_time, "HH:mm:ss").
 * Serializable, so the notes list hands it to the detail screen.
 * <p>
 * A plain Java class, so that a plain Moshi reads a list of it.
 */
public class NotesModel implements Serializable {
    private String personal_img = "";
    private String realname = "";
    private String username = "";
    private String create_time = "";
    private String content = "";
    private String chapter_title = "";
    private String note_chapter_title = "";
    private String play_time = "";

    public String getPersonal_img() {
        return personal_img;
    }

    public String getRealname() {
        return realname;
    }

    public String getUsername() {
        return username;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public String getChapter_title() {
        return chapter_title;
    }

    public String getNote_chapter_title() {
        return note_chapter_title;
    }

    public String getPlay_time() {
        return play_time;
    }
}
