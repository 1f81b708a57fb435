package com.telvoto.baselibrary.model;

/**
 * One earlier attempt at a paper (element of data.exam_history of the exam details reply, medical
 * and college): when it started, its score, its attempt id (eid), is_cheat "0" for a clean
 * attempt, score_show "0" when the score is hidden, and show_type above 0 when its answer sheet
 * may be viewed.
 * <p>
 * A plain Java class, so that a plain {@code Moshi.Builder().build()} reads a list of it.
 */
public class Exam_history {
    private String start_time = "";
    private String exam_score = "";
    private String score_show = "";
    private String eid = "";
    private String is_cheat = "";
    private int show_type;

    public String getStart_time() {
        return start_time;
    }

    public String getExam_score() {
        return exam_score;
    }

    public String getScore_show() {
        return score_show;
    }

    public String getEid() {
        return eid;
    }

    public String getIs_cheat() {
        return is_cheat;
    }

    public int getShow_type() {
        return show_type;
    }
}
