package com.telvoto.baselibrary.model;

/**
 * One answer choice of a Problem (JSON key "config" and "title_config" of a question).
 * option_id is the label shown on the choice ("A", "B", ...), option_text its text, option_value
 * the text with HTML removed (filled in by the exam screens), and option_type the choice state:
 * "1" chosen or marked, "0" not.
 * <p>
 * A plain Java class, so that Moshi's reflective adapter reads it inside ProblemJsonAdapter
 * without Kotlin reflection.
 */
public class Option {
    private String option_id = "";
    private String option_text = "";
    private String option_value = "";
    private String option_type = "";

    public String getOption_id() {
        return option_id;
    }

    public String getOption_text() {
        return option_text;
    }

    public void setOption_text(String option_text) {
        this.option_text = option_text;
    }

    public String getOption_value() {
        return option_value;
    }

    public void setOption_value(String option_value) {
        this.option_value = option_value;
    }

    public String getOption_type() {
        return option_type;
    }

    public void setOption_type(String option_type) {
        this.option_type = option_type;
    }
}
