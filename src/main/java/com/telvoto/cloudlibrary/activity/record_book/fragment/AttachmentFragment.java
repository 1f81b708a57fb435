package com.telvoto.cloudlibrary.activity.record_book.fragment;

import com.telvoto.baselibrary.model.RecordBookDetailBean;

/** The record book's attachment links: one text, kept in the record as it is typed. */
public class AttachmentFragment extends CaseAnalysisFragment {
    public static AttachmentFragment newInstance() {
        return new AttachmentFragment();
    }

    @Override
    protected String read(RecordBookDetailBean data) {
        return data.attachment;
    }

    @Override
    protected void keep(RecordBookDetailBean data, String text) {
        data.attachment = text;
    }
}
