package com.telvoto.baselibrary.model;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.telvoto.baselibrary.db.DBFlowHelper;
import com.telvoto.baselibrary.widget.fill_in_the_blanks.AnswerRange;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One exam paper as the exam screens hold it: read by Moshi from the whole reply of the paper
 * request (keys eid, redis_key, paper_name, question_num, showtime and problems, the list of
 * questions), then prepared by {@link #initData} for answering or reviewing.
 * <p>
 * The transient fields are app-side state that Moshi neither reads nor writes: the answer card
 * built by initData, which questions are answered (answer_status, keyed by the question's
 * title_serial_number) and the paper's time limit in seconds (ss).
 * <p>
 * A plain Java class, so that a Moshi without Kotlin reflection (Moshi.Builder().build()) reads it.
 */
public class Examination_paper {

    /** The placeholder a blank shows while it has no answer; FillBlankView puts back the same. */
    private static final String BLANK = "_______________";
    /** A blank in a question's text: three or more underscores. */
    private static final Pattern BLANK_MARK = Pattern.compile("_{3,}");
    private static final Pattern HTML_TAG = Pattern.compile("<[^>]*>");

    public String eid = "";
    public String redis_key = "";
    public String paper_name = "";
    public String question_num = "";
    /** Remaining time as shown, "mm:ss" or "HH:mm:ss"; sent along with each saved answer. */
    public String showtime = "";
    public List<Problem> problems = new ArrayList<>();

    public transient List<Answer_sheet> answer_sheet = new ArrayList<>();
    public transient Map<String, Boolean> answer_status = new HashMap<>();
    public transient int ss;

    /**
     * Prepares the paper after it was read and after the caller appended its closing empty
     * question:
     * <ul>
     * <li>each question's position becomes its index in problems;</li>
     * <li>answers stored on the device for attempt eid come back: user_answer, the chosen options
     * (option_type "1") and answer_status;</li>
     * <li>each question's text, HTML removed, goes into content, every blank (three or more
     * underscores) shown as the placeholder or as its stored answer, with the blanks' ranges in
     * rangeList and their answers in answerList (what FillBlankView draws and edits);</li>
     * <li>answer_sheet is rebuilt: a header whenever the question type changes (its name from
     * q_types[question_type] when that is text, else the question's type_name), then one cell per
     * numbered question. Questions without id or number (the closing entry) get no cell.</li>
     * </ul>
     */
    public void initData(Context context, String eid, JSONObject q_types) {
        Map<String, String> saved = new HashMap<>();
        for (DBFlowHelper.Examination_script script : DBFlowHelper.findExamination_script_All(context, eid)) {
            saved.put(script.option_id, script.option_name);
        }
        answer_sheet.clear();
        String lastType = null;
        for (int i = 0; i < problems.size(); i++) {
            Problem problem = problems.get(i);
            problem.setPosition(i);
            String answer = saved.get(problem.getTitle_serial_number());
            if (answer != null && !answer.trim().isEmpty()) {
                restoreAnswer(problem, answer);
            } else {
                answer = null;
            }
            buildContent(problem, answer);

            if (problem.getTitle_serial_number().isEmpty() || problem.getSerial_number().isEmpty()) {
                continue;
            }
            if (!problem.getQuestion_type().equals(lastType)) {
                lastType = problem.getQuestion_type();
                Object name = q_types == null ? null : q_types.opt(lastType);
                String title = name instanceof String && !((String) name).isEmpty()
                        ? (String) name : problem.getQuestion_type_text();
                answer_sheet.add(new Answer_sheet(true, title, "", i));
            }
            answer_sheet.add(new Answer_sheet(false, problem.getSerial_number(),
                    problem.getTitle_serial_number(), i));
        }
    }

    /**
     * The same preparation as {@link #initData}; the answer-review screens call it by this name.
     */
    public void initData2(Context context, String eid, JSONObject q_types) {
        initData(context, eid, q_types);
    }

    /**
     * Removes HTML from the question texts and options of every question not yet cleaned
     * (isDelHTML false): problem, problem2, and each option's option_text, whose cleaned text also
     * becomes option_value. Marks those questions cleaned. Returns whether any question was.
     */
    public boolean delHTMLof() {
        boolean changed = false;
        for (Problem problem : problems) {
            if (problem.isDelHTML()) {
                continue;
            }
            problem.setProblem(stripHtml(problem.getProblem()));
            problem.setProblem2(stripHtml(problem.getProblem2()));
            cleanOptions(problem.getOptions());
            problem.setDelHTML(true);
            changed = true;
        }
        return changed;
    }

    /**
     * Removes HTML from the answer side of every question: true_answer, descrip (the explanation)
     * and the shared options in title_config. Returns whether any text changed.
     */
    public boolean delHTMLof2() {
        boolean changed = false;
        for (Problem problem : problems) {
            String trueAnswer = stripHtml(problem.getTrue_answer());
            String descrip = stripHtml(problem.getDescrip());
            changed |= !trueAnswer.equals(problem.getTrue_answer()) || !descrip.equals(problem.getDescrip());
            problem.setTrue_answer(trueAnswer);
            problem.setDescrip(descrip);
            changed |= cleanOptions(problem.getTitle_config());
        }
        return changed;
    }

    private void restoreAnswer(Problem problem, String answer) {
        problem.setUser_answer(answer);
        answer_status.put(problem.getTitle_serial_number(), true);
        List<String> parts = new ArrayList<>();
        for (String part : answer.split("\\$\\$")) {
            parts.add(part.trim());
        }
        for (Option option : problem.getOptions()) {
            if (option.getOption_text().equals(answer) || parts.contains(option.getOption_text().trim())) {
                option.setOption_type("1");
            }
        }
    }

    private static void buildContent(Problem problem, String answer) {
        String text = stripHtml(problem.getProblem());
        String[] answers = answer == null ? new String[0] : answer.split("\\$\\$", -1);
        SpannableStringBuilder content = new SpannableStringBuilder();
        List<AnswerRange> ranges = new ArrayList<>();
        List<String> answerList = new ArrayList<>();
        Matcher matcher = BLANK_MARK.matcher(text);
        int last = 0;
        while (matcher.find()) {
            content.append(text, last, matcher.start());
            // FillBlankView keeps answers without spaces and shows them padded by one space.
            String blankAnswer = answerList.size() < answers.length
                    ? answers[answerList.size()].replace(" ", "") : "";
            int start = content.length();
            content.append(blankAnswer.isEmpty() ? BLANK : " " + blankAnswer + " ");
            ranges.add(new AnswerRange(start, content.length()));
            answerList.add(blankAnswer);
            last = matcher.end();
        }
        content.append(text, last, text.length());
        problem.setContent(content);
        problem.getRangeList().clear();
        problem.getRangeList().addAll(ranges);
        problem.getAnswerList().clear();
        problem.getAnswerList().addAll(answerList);
    }

    /** Cleans each option's text; returns whether any changed. */
    private static boolean cleanOptions(List<Option> options) {
        boolean changed = false;
        for (Option option : options) {
            String text = stripHtml(option.getOption_text());
            changed |= !text.equals(option.getOption_text()) || !text.equals(option.getOption_value());
            option.setOption_value(text);
            option.setOption_text(text);
        }
        return changed;
    }

    /** Drops HTML tags, turns &amp;nbsp; into spaces and trims; null becomes "". */
    private static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        return HTML_TAG.matcher(html).replaceAll("").replace("&nbsp;", " ").trim();
    }
}
