/*
 * Shows one text field of a record book record in an EditText and writes every edit back into that
 * record. read picks the field to show and keep stores the typed text, so a subclass such as
 * AttachmentFragment moves the page to another field by overriding both. renderBaseData can run
 * before or after the view exists: it always keeps the record, and initWidget shows a record that
 * came early.
 */
package com.telvoto.cloudlibrary.activity.record_book.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.telvoto.baselibrary.base.BaseFragment;
import com.telvoto.baselibrary.model.RecordBookDetailBean;
import com.telvoto.cloudlibrary.R;

/**
 * The record book's case analysis: one text, kept in the record as it is typed. AttachmentFragment
 * is the same page for another field of the record.
 */
public class CaseAnalysisFragment extends BaseFragment {
    /**
     * The record being edited; edits go into this object, so whoever holds the same record sees
     * them at once.
     */
    private RecordBookDetailBean bean;

    public static CaseAnalysisFragment newInstance() {
        return new CaseAnalysisFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_record_text;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        ((EditText) root.findViewById(R.id.record_text)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Before any record is given, typing is not stored anywhere.
                if (bean != null) {
                    keep(bean, s.toString());
                }
            }
        });
        // Covers a record that arrived before the view was made.
        if (bean != null) {
            renderBaseData(bean);
        }
    }

    public void renderBaseData(RecordBookDetailBean data) {
        // Set before setText, so the watcher fired by setText writes into the new record and not
        // the previous one.
        bean = data;
        if (mRoot != null) {
            ((EditText) mRoot.findViewById(R.id.record_text)).setText(read(data));
        }
    }

    /** The record's field this page shows. */
    protected String read(RecordBookDetailBean data) {
        return data.case_analysis;
    }

    /**
     * Must store into the same field read returns; otherwise the page shows one field and writes
     * another.
     */
    protected void keep(RecordBookDetailBean data, String text) {
        data.case_analysis = text;
    }
}
