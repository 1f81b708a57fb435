package com.telvoto.baselibrary.model;

/**
 * One question type of an exam's instructions (element of the "question_list" array of the exam
 * details reply). The medical exams send type_name and type_detail (HTML); the college exams send
 * question_name, question_num (how many questions) and question_score (points per question).
 * A key the reply leaves out stays "".
 * <p>
 * A plain Java class, so that a plain {@code Moshi.Builder().build()} reads a list of it through
 * its reflective adapter.
 */
public class Question_type {
    private String type_name = "";
    private String type_detail = "";
    private String question_name = "";
    private String question_num = "";
    private String question_score = "";

    public String getType_name() {
        return type_name;
    }

    public String getType_detail() {
        return type_detail;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getQuestion_score() {
        return question_score;
    }
}
