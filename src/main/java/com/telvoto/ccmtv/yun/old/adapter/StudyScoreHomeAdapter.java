/*
 * Binds StudyScoreYearBean items into a sectioned list; the section base adapter decides for each
 * item whether it is drawn with the header layout through convertHeader or with the row layout
 * through convert.
 */
package com.telvoto.ccmtv.yun.old.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.javabean.StudyScoreYearBean;

import java.util.List;

/** The study-credit list: year header rows and month rows; the screen fills both. */
public class StudyScoreHomeAdapter extends BaseSectionQuickAdapter<StudyScoreYearBean, BaseViewHolder> {

    public StudyScoreHomeAdapter(int layoutResId, int sectionHeadResId, List<StudyScoreYearBean> data) {
        // The base constructor takes the header layout first, so the two ids are passed in the
        // opposite order from this constructor's own parameters.
        super(sectionHeadResId, layoutResId, data);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, StudyScoreYearBean item) {
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyScoreYearBean item) {
    }
}
