/*
 * Wraps one row of a sectioned list. The two-argument constructor makes a row with a header flag
 * and label, and the other wraps a month's data with the flag left false. isHeader, the
 * JSectionEntity override, returns that flag. Rows made with the month constructor have a null
 * header, and rows made with the label constructor have a null month.
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.javabean;

import com.chad.library.adapter.base.entity.JSectionEntity;

/** A row of the study-credit list: a year header, or one month of that year. */
public class StudyScoreYearBean extends JSectionEntity {
    private boolean is_Header;
    private String header;
    private StudyScoreMonthBean studyScoreMonthBean;

    public StudyScoreYearBean(boolean isHeader, String header) {
        this.is_Header = isHeader;
        this.header = header;
    }

    public StudyScoreYearBean(StudyScoreMonthBean studyScoreMonthBean) {
        this.studyScoreMonthBean = studyScoreMonthBean;
    }

    public String getHeader() { return header; }

    public boolean isIs_Header() { return is_Header; }

    public StudyScoreMonthBean getStudyScoreMonthBean() { return studyScoreMonthBean; }

    @Override
    public boolean isHeader() { return is_Header; }
}
