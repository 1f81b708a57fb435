/*
 * Edits the patient's name, nation and admission record of a record book record. renderBaseData
 * fills the three fields and keeps the record; renderNationData keeps the nation list the picker
 * offers. Edits stay in the views until getSubmitData copies them into the record and returns it
 * as JSON. Either render call may come first, and a record that arrives before the view is shown
 * by initWidget.
 */
package com.telvoto.cloudlibrary.activity.record_book.fragment;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvoto.baselibrary.base.BaseFragment;
import com.telvoto.baselibrary.model.CommonBean;
import com.telvoto.baselibrary.model.RecordBookDetailBean;
import com.telvoto.baselibrary.toast.UIToast;
import com.telvoto.cloudlibrary.R;

/** The record book's admission record: the patient's name and nation, and the record itself. */
public class HospitalRecordsFragment extends BaseFragment {
    private RecordBookDetailBean bean;
    /**
     * The nation choices; read only when the nation field is tapped, so it may arrive at any time
     * before that.
     */
    private CommonBean common;

    public static HospitalRecordsFragment newInstance() {
        return new HospitalRecordsFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_hospital_records;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        root.findViewById(R.id.record_nation).setOnClickListener(v -> {
            // With no list, or an empty one, the tap opens nothing.
            if (common == null || common.nation.isEmpty()) {
                return;
            }
            String[] names = new String[common.nation.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = common.nation.get(i).name;
            }
            // The choice only changes the shown text; the record's nation is updated in
            // getSubmitData. For example, with nations A and B, picking the second shows B.
            new AlertDialog.Builder(getContext()).setItems(names, (d, which) ->
                    ((TextView) v).setText(names[which])).show();
        });
        if (bean != null) {
            renderBaseData(bean);
        }
    }

    public void renderBaseData(RecordBookDetailBean data) {
        bean = data;
        if (mRoot == null) {
            // Before the view exists, the record is only kept.
            return;
        }
        ((EditText) mRoot.findViewById(R.id.record_name)).setText(data.name);
        ((TextView) mRoot.findViewById(R.id.record_nation)).setText(data.nation);
        ((EditText) mRoot.findViewById(R.id.record_content)).setText(data.hospital_records);
    }

    public void renderNationData(CommonBean data) {
        common = data;
    }

    /** The record as JSON after taking this page's fields into it; "" (and a hint) while the name is missing. */
    public String getSubmitData() {
        // Gives "" with no hint when there is no record or no view yet; callers cannot tell this
        // apart from a missing name.
        if (bean == null || mRoot == null) {
            return "";
        }
        // Trimmed, so a name of only spaces counts as missing; "  x " is stored as "x".
        String name = ((EditText) mRoot.findViewById(R.id.record_name)).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            UIToast.showMessage(R.string.label_record_book_name);
            return "";
        }
        bean.name = name;
        // The nation and record texts are taken as shown, without trimming.
        bean.nation = ((TextView) mRoot.findViewById(R.id.record_nation)).getText().toString();
        bean.hospital_records = ((EditText) mRoot.findViewById(R.id.record_content)).getText().toString();
        // Serialises the whole record, including fields filled by the other pages that write into
        // the same object.
        return new Gson().toJson(bean);
    }
}
