/*
 * Fills seventeen measured-value inputs of a physical examination from a record's physical_check
 * map and writes each edit back into that map under the same key. Views are assigned from outside
 * this class. renderBaseData can come before or after they are set: it always keeps the record,
 * and initWidget calls it again with the kept record. values() pairs each input with its key.
 * onViewClicked shows or hides the LinearLayout placed right after a tapped row.
 */
package com.telvoto.cloudlibrary.activity.record_book.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvoto.baselibrary.base.BaseFragment;
import com.telvoto.baselibrary.model.RecordBookDetailBean;
import com.telvoto.cloudlibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The record book's physical examination page (views bound by PhysicalCheckFragment_ViewBinding): a tap on a
 * section's title row opens or closes the section below it; the measured values (T, P, R, BP,
 * distances) are kept in the record under their field names.
 */
public class PhysicalCheckFragment extends BaseFragment {
    RelativeLayout mRlVitalSignsTitle;
    LinearLayout mLlVitalSignsContent;
    RelativeLayout mRlGeneralSituationTitle;
    RelativeLayout mRlGeneralSituation;
    LinearLayout mLlGeneralSituationContent;
    RelativeLayout mRlSkinBodyTitle;
    RelativeLayout mRlSkinMucousMembrane;
    RelativeLayout mRlLymphNode;
    RelativeLayout mRlHeadAndOrgans;
    RelativeLayout mRlHeadLu;
    RelativeLayout mRlEyes;
    RelativeLayout mRlNose;
    RelativeLayout mRlOral;
    LinearLayout mLlSkinBodyContent;
    RelativeLayout mRlNeckTitle;
    RelativeLayout mRlNeck;
    LinearLayout mLlNeckContent;
    RelativeLayout mRlChestTitle;
    RelativeLayout mRlChestBreast;
    LinearLayout mLlChestContent;
    RelativeLayout mRlLungsTitle;
    RelativeLayout mRlLungsShizhen;
    RelativeLayout mRlLungsChuzhen;
    RelativeLayout mRlLungsKouzhen;
    RelativeLayout mRlLungsTingzhen;
    LinearLayout mLlLungsContent;
    RelativeLayout mRlHeartTitle;
    RelativeLayout mRlHeartShizhen;
    RelativeLayout mRlHeartChuzhen;
    RelativeLayout mRlHeartKouzhen;
    RelativeLayout mRlHeartTingzhen;
    LinearLayout mLlHeartContent;
    RelativeLayout mRlBloodTitle;
    LinearLayout mLlBloodContent;
    RelativeLayout mRlAbdomenTitle;
    LinearLayout mLlAbdomenContent;
    RelativeLayout mRlSpinalLimbsTitle;
    LinearLayout mLlSpinalLimbsContent;
    RelativeLayout mRlAnusTitle;
    LinearLayout mLlAnusContent;
    RelativeLayout mRlNervousSystemTitle;
    LinearLayout mLlNervousSystemContent;
    RelativeLayout mRlSubjectSituationTitle;
    LinearLayout mLlSubjectSituationContent;
    RelativeLayout mRlFuzhuExamTitle;
    LinearLayout mLlFuzhuExamContent;
    RelativeLayout mRlChubuDiagnosisTitle;
    LinearLayout mLlChubuDiagnosisContent;
    ImageView mIvVitalSigns;
    ImageView mIvGeneralSituation;
    ImageView mIvSkinBody;
    ImageView mIvNeck;
    ImageView mIvChest;
    ImageView mIvLungs;
    ImageView mIvHeart;
    ImageView mIvBlood;
    ImageView mIvAbdomen;
    ImageView mIvSpinalLimbs;
    ImageView mIvAnus;
    ImageView mIvNervousSystem;
    ImageView mIvSubjectSituation;
    ImageView mIvFuzhuExam;
    ImageView mIvChubuDiagnosis;
    /**
     * Together with the thirteen et_ fields at 609–621 these are the seventeen inputs values()
     * maps; et_t also serves as the marker that the views are set.
     */
    EditText et_t;
    EditText et_p;
    EditText et_r;
    EditText et_bp;
    LinearLayout mLlBaseMsg;
    EditText et_one_right;
    EditText et_two_right;
    EditText et_three_right;
    EditText et_four_right;
    EditText et_one_leijian;
    EditText et_two_leijian;
    EditText et_three_leijian;
    EditText et_four_leijian;
    EditText et_one_left;
    EditText et_two_left;
    EditText et_three_left;
    EditText et_four_left;
    EditText et_juli_zhongxian;

    /**
     * The record last given to renderBaseData; every watcher writes into this object's
     * physical_check map.
     */
    private RecordBookDetailBean bean;

    public static PhysicalCheckFragment newInstance() {
        return new PhysicalCheckFragment();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_physical_check;
    }

    /** The editable values, by the name of the record field each one fills. */
    private Map<String, EditText> values() {
        // Paired by position with names: views[i] is stored under names[i], so views[3] (et_bp)
        // goes under "bp". Both arrays hold 17 entries.
        EditText[] views = {et_t, et_p, et_r, et_bp, et_one_right, et_two_right, et_three_right, et_four_right,
                et_one_leijian, et_two_leijian, et_three_leijian, et_four_leijian, et_one_left, et_two_left,
                et_three_left, et_four_left, et_juli_zhongxian};
        String[] names = {"t", "p", "r", "bp", "one_right", "two_right", "three_right", "four_right",
                "one_leijian", "two_leijian", "three_leijian", "four_leijian", "one_left", "two_left",
                "three_left", "four_left", "juli_zhongxian"};
        // A new map on each call; HashMap order differs from array order, which does not matter
        // because each entry is handled alone.
        Map<String, EditText> map = new HashMap<>();
        // Bounded by views.length, so a names array shorter than views would throw
        // ArrayIndexOutOfBoundsException, and a longer one would lose its extra keys.
        for (int i = 0; i < views.length; i++) {
            map.put(names[i], views[i]);
        }
        return map;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Shows a record that arrived before the inputs were set.
        if (bean != null) {
            renderBaseData(bean);
        }
    }

    public void renderBaseData(RecordBookDetailBean data) {
        bean = data;
        // While et_t is null the record is only kept; nothing is shown or watched.
        if (et_t == null) {
            return;
        }
        for (Map.Entry<String, EditText> value : values().entrySet()) {
            // physical_check must be a map here. A missing key shows as empty: with only "t" →
            // "36.5" stored, et_t shows 36.5 and et_bp stays blank.
            String text = data.physical_check.get(value.getKey());
            // The value is set before this call adds its watcher, so filling it in is not written
            // back by that watcher.
            value.getValue().setText(text == null ? "" : text);
            // The key is copied into a final local so the anonymous watcher can keep it.
            final String key = value.getKey();
            value.getValue().addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    // Writes to bean as it is when the text changes, not to data; typing 120/80 in
                    // et_bp stores "bp" → "120/80" in the current record.
                    bean.physical_check.put(key, s.toString());
                }
            });
        }
    }

    public void onViewClicked(View view) {
        // The tapped view must sit in a ViewGroup, or this cast throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        // For a last child the index is past the end, getChildAt returns null and the check below
        // skips it; a row at index 2 toggles the child at index 3.
        View next = parent.getChildAt(parent.indexOfChild(view) + 1);
        // Only a LinearLayout sibling is toggled; any other next view is left as it is.
        if (next instanceof LinearLayout) {
            next.setVisibility(next.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }
}
