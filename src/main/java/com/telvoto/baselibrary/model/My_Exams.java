package com.telvoto.baselibrary.model;

/**
 * One paper of the "my exams" lists (element of the "data" array of getPaperList, medical and
 * college). paper_time is "start至end"; show_type is a number as text (above 0 shows the calendar
 * mark); is_exercise "1" marks an exercise paper, is_cheat "1" a paper flagged for cheating,
 * score_show "1" a paper whose score is shown. msg_title and msg_content are the text of the
 * calendar reminder. A key the reply leaves out stays "".
 * <p>
 * A plain Java class, so that a plain {@code Moshi.Builder().build()} reads it.
 */
public class My_Exams {
    private String paper_name = "";
    private String paper_time = "";
    private String pid = "";
    private String start_end_time = "";
    private String exam_score = "";
    private String score_status = "";
    private String show_type = "0";
    private String status = "";
    private String is_exercise = "";
    private String is_cheat = "";
    private String score_show = "";
    private String msg_title = "";
    private String msg_content = "";

    public String getPaper_name() {
        return paper_name;
    }

    public String getPaper_time() {
        return paper_time;
    }

    public String getPid() {
        return pid;
    }

    public String getStart_end_time() {
        return start_end_time;
    }

    public String getExam_score() {
        return exam_score;
    }

    public String getScore_status() {
        return score_status;
    }

    public String getShow_type() {
        return show_type;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_exercise() {
        return is_exercise;
    }

    public String getIs_cheat() {
        return is_cheat;
    }

    public String getScore_show() {
        return score_show;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getMsg_content() {
        return msg_content;
    }
}
