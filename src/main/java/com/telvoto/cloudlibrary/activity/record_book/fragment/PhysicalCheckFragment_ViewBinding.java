/*
 * Connects a PhysicalCheckFragment to the views of its inflated layout. The constructor looks up
 * views by resource id under a root view and stores the typed ones in the fragment's fields. It
 * gives each clickable header or row one debouncing click listener, and every listener sends the
 * tapped view to the fragment's single onViewClicked method. References to the clickable views are
 * also kept in this object's own fields, because some of them have no field on the fragment.
 * unbind() undoes this once: it empties the fragment's fields, detaches every listener and drops
 * the kept references, and a second call throws.
 */
package com.telvoto.cloudlibrary.activity.record_book.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvoto.cloudlibrary.R;

/**
 * One instance serves one view hierarchy for one fragment. The constructor and unbind() are its
 * whole lifecycle, and unbind() leaves the object spent, so binding a newly inflated layout needs
 * a fresh instance.
 */
public class PhysicalCheckFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(). unbind() treats null here as its already-cleared
   * marker, so nothing else should set this field to null.
   */
  private PhysicalCheckFragment target;

  /**
   * Each field from here down keeps the exact view that got a listener in the constructor.
   * unbind() can then detach that listener without looking the id up again. Each field is written
   * once in the constructor and cleared once in unbind().
   */
  private View vitalSignsTitleView;
  private View generalSituationTitleView;
  private View generalSituationView;
  private View skinBodyTitleView;
  private View skinMucousMembraneView;
  private View lymphNodeView;
  private View headAndOrgansView;
  private View headLuView;
  private View eyesView;
  private View noseView;
  private View oralView;
  private View neckTitleView;
  private View neckView;
  private View chestTitleView;
  private View chestBreastView;
  private View lungsTitleView;
  private View lungsShizhenView;
  private View lungsChuzhenView;
  private View lungsKouzhenView;
  private View lungsTingzhenView;
  private View heartTitleView;
  private View heartShizhenView;
  private View heartChuzhenView;
  private View heartTingzhenView;
  private View bloodTitleView;
  private View abdomenTitleView;
  private View spinalLimbsTitleView;
  private View anusTitleView;
  private View nervousSystemTitleView;
  private View subjectSituationTitleView;
  private View fuzhuExamTitleView;
  private View chubuDiagnosisTitleView;
  /**
   * The fields from here on belong to rows bound only for their click and with no matching field
   * on the fragment. These references are the only handle unbind() has on those views, so dropping
   * one would leave its listener attached.
   */
  private View bloodShizhenView;
  private View bloodChuzhenView;
  private View bloodTingzhenView;
  private View fubuShizhenView;
  private View fubuChuzhenView;
  private View fubuGanzangView;
  private View fubuDannangView;
  private View fubuPizangView;
  private View fubuShenzangView;
  private View fubuShuniaoguangView;
  private View fubuKouzhenView;
  private View fubuTingzhenView;
  private View externalGenitaliaView;
  private View anusRectumView;
  private View naoNervesView;
  private View sensoryFunctionView;
  private View motorFunctionView;
  private View nerveReflexView;
  private View zhaunkeQingkuangView;
  private View fuzhuJianchaView;
  private View zhongyiZhengduanView;
  private View xiyiZhengduanView;
  private View jizhuShizhiView;

  /**
   * Every lookup runs eagerly against source, which must already contain all the listed ids. If
   * any lookup or cast fails, the exception leaves the constructor part way through. The fragment
   * fields and listeners set before that point stay in place, and there is no Unbinder to undo
   * them.
   */
  public PhysicalCheckFragment_ViewBinding(final PhysicalCheckFragment target, View source) {
    this.target = target;

    // Reused scratch slot for clickable views. Each one is fetched into it, cast into the
    // fragment's field if it has one, copied into this object's field and given its listener
    // before the slot is overwritten by the next lookup.
    View view;
    // The description text is used only to build the error message when rl_vital_signs_title is
    // missing from source. It names both the field and the method that needed the view, so the
    // failure points at the fragment member involved.
    view = Utils.findRequiredView(source, R.id.rl_vital_signs_title, "field 'mRlVitalSignsTitle' and method 'onViewClicked'");
    // The cast is checked apart from the lookup, so a view of another type fails here with a
    // message naming mRlVitalSignsTitle. It does not turn into a bare ClassCastException later
    // inside the fragment.
    target.mRlVitalSignsTitle = Utils.castView(view, R.id.rl_vital_signs_title, "field 'mRlVitalSignsTitle'", RelativeLayout.class);
    // Kept here as well as on the fragment because unbind() clears the fragment's field first and
    // still needs this reference afterwards to remove the listener.
    vitalSignsTitleView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still being handled in the same main-thread pass. That block is shared by the debounced
    // views, so a click on one header can swallow an immediate click on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The anonymous listener captures the final target parameter, not this.target, so it would
        // keep calling the fragment after unbind() nulls the field. Detaching it in unbind() is
        // what stops that. The clicked view is passed on so onViewClicked can tell the many
        // senders apart by id.
        target.onViewClicked(clicked);
      }
    });
    // Content containers get no listener and are only stored on the fragment. None of the
    // listeners created here touches them.
    target.mLlVitalSignsContent = Utils.findRequiredViewAsType(source, R.id.ll_vital_signs_content, "field 'mLlVitalSignsContent'", LinearLayout.class);
    // The general situation section has both this header and a separate rl_general_situation row,
    // and each gets its own listener. Both reach the same onViewClicked, so that method has to
    // check the view's id to tell them apart.
    view = Utils.findRequiredView(source, R.id.rl_general_situation_title, "field 'mRlGeneralSituationTitle' and method 'onViewClicked'");
    target.mRlGeneralSituationTitle = Utils.castView(view, R.id.rl_general_situation_title, "field 'mRlGeneralSituationTitle'", RelativeLayout.class);
    generalSituationTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_general_situation, "field 'mRlGeneralSituation' and method 'onViewClicked'");
    target.mRlGeneralSituation = Utils.castView(view, R.id.rl_general_situation, "field 'mRlGeneralSituation'", RelativeLayout.class);
    generalSituationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Looked up after the section's two clickable views. For the outcome, lookup order matters
    // only in which missing id is reported first when several are absent from the layout.
    target.mLlGeneralSituationContent = Utils.findRequiredViewAsType(source, R.id.ll_general_situation_content, "field 'mLlGeneralSituationContent'", LinearLayout.class);
    // The skin and body group starts with its header, then binds its inner rows from
    // rl_skin_mucous_membrane through rl_oral. Each row uses the same field, kept-reference and
    // listener pattern, and its container comes last.
    view = Utils.findRequiredView(source, R.id.rl_skin_body_title, "field 'mRlSkinBodyTitle' and method 'onViewClicked'");
    target.mRlSkinBodyTitle = Utils.castView(view, R.id.rl_skin_body_title, "field 'mRlSkinBodyTitle'", RelativeLayout.class);
    skinBodyTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Like the header, this row is both a fragment field and a click source. Its kept reference
    // skinMucousMembraneView is the one unbind() uses to detach the listener.
    view = Utils.findRequiredView(source, R.id.rl_skin_mucous_membrane, "field 'mRlSkinMucousMembrane' and method 'onViewClicked'");
    target.mRlSkinMucousMembrane = Utils.castView(view, R.id.rl_skin_mucous_membrane, "field 'mRlSkinMucousMembrane'", RelativeLayout.class);
    skinMucousMembraneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // A separate listener instance is created per view. They are identical in behaviour, but each
    // holds its own capture of the fragment until unbind() removes it.
    view = Utils.findRequiredView(source, R.id.rl_lymph_node, "field 'mRlLymphNode' and method 'onViewClicked'");
    target.mRlLymphNode = Utils.castView(view, R.id.rl_lymph_node, "field 'mRlLymphNode'", RelativeLayout.class);
    lymphNodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head_and_organs, "field 'mRlHeadAndOrgans' and method 'onViewClicked'");
    target.mRlHeadAndOrgans = Utils.castView(view, R.id.rl_head_and_organs, "field 'mRlHeadAndOrgans'", RelativeLayout.class);
    headAndOrgansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Like every lookup here, this one is required. Removing rl_head_lu from the layout makes the
    // constructor throw instead of leaving mRlHeadLu null.
    view = Utils.findRequiredView(source, R.id.rl_head_lu, "field 'mRlHeadLu' and method 'onViewClicked'");
    target.mRlHeadLu = Utils.castView(view, R.id.rl_head_lu, "field 'mRlHeadLu'", RelativeLayout.class);
    headLuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_eyes, "field 'mRlEyes' and method 'onViewClicked'");
    target.mRlEyes = Utils.castView(view, R.id.rl_eyes, "field 'mRlEyes'", RelativeLayout.class);
    eyesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nose, "field 'mRlNose' and method 'onViewClicked'");
    target.mRlNose = Utils.castView(view, R.id.rl_nose, "field 'mRlNose'", RelativeLayout.class);
    noseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last row of the skin and body group. Its container below is bound only after all of the
    // group's rows.
    view = Utils.findRequiredView(source, R.id.rl_oral, "field 'mRlOral' and method 'onViewClicked'");
    target.mRlOral = Utils.castView(view, R.id.rl_oral, "field 'mRlOral'", RelativeLayout.class);
    oralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The container gets no listener even though its child rows do. A tap on a row reaches
    // onViewClicked with the row itself, never with this layout.
    target.mLlSkinBodyContent = Utils.findRequiredViewAsType(source, R.id.ll_skin_body_content, "field 'mLlSkinBodyContent'", LinearLayout.class);
    // The neck group repeats the pattern with one header and one row, each clickable, followed by
    // its plain container.
    view = Utils.findRequiredView(source, R.id.rl_neck_title, "field 'mRlNeckTitle' and method 'onViewClicked'");
    target.mRlNeckTitle = Utils.castView(view, R.id.rl_neck_title, "field 'mRlNeckTitle'", RelativeLayout.class);
    neckTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_neck, "field 'mRlNeck' and method 'onViewClicked'");
    target.mRlNeck = Utils.castView(view, R.id.rl_neck, "field 'mRlNeck'", RelativeLayout.class);
    neckView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a LinearLayout. If the layout declares another widget type under ll_neck_content,
    // binding stops here with an error naming mLlNeckContent.
    target.mLlNeckContent = Utils.findRequiredViewAsType(source, R.id.ll_neck_content, "field 'mLlNeckContent'", LinearLayout.class);
    // The chest group also has one header and one row, rl_chest_breast, and both report to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_chest_title, "field 'mRlChestTitle' and method 'onViewClicked'");
    target.mRlChestTitle = Utils.castView(view, R.id.rl_chest_title, "field 'mRlChestTitle'", RelativeLayout.class);
    chestTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chest_breast, "field 'mRlChestBreast' and method 'onViewClicked'");
    target.mRlChestBreast = Utils.castView(view, R.id.rl_chest_breast, "field 'mRlChestBreast'", RelativeLayout.class);
    chestBreastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlChestContent = Utils.findRequiredViewAsType(source, R.id.ll_chest_content, "field 'mLlChestContent'", LinearLayout.class);
    // The lungs group binds its header and then four rows, shizhen, chuzhen, kouzhen and tingzhen,
    // each with a fragment field and a listener.
    view = Utils.findRequiredView(source, R.id.rl_lungs_title, "field 'mRlLungsTitle' and method 'onViewClicked'");
    target.mRlLungsTitle = Utils.castView(view, R.id.rl_lungs_title, "field 'mRlLungsTitle'", RelativeLayout.class);
    lungsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The row fields in the lungs group follow the same naming as the ids, so a layout id rename
    // must be matched here, in the fragment field and in onViewClicked's id checks.
    view = Utils.findRequiredView(source, R.id.rl_lungs_shizhen, "field 'mRlLungsShizhen' and method 'onViewClicked'");
    target.mRlLungsShizhen = Utils.castView(view, R.id.rl_lungs_shizhen, "field 'mRlLungsShizhen'", RelativeLayout.class);
    lungsShizhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_chuzhen, "field 'mRlLungsChuzhen' and method 'onViewClicked'");
    target.mRlLungsChuzhen = Utils.castView(view, R.id.rl_lungs_chuzhen, "field 'mRlLungsChuzhen'", RelativeLayout.class);
    lungsChuzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_kouzhen, "field 'mRlLungsKouzhen' and method 'onViewClicked'");
    target.mRlLungsKouzhen = Utils.castView(view, R.id.rl_lungs_kouzhen, "field 'mRlLungsKouzhen'", RelativeLayout.class);
    lungsKouzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_tingzhen, "field 'mRlLungsTingzhen' and method 'onViewClicked'");
    target.mRlLungsTingzhen = Utils.castView(view, R.id.rl_lungs_tingzhen, "field 'mRlLungsTingzhen'", RelativeLayout.class);
    lungsTingzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The lungs container is bound only after all four rows. An absent row id is therefore
    // reported before an absent container id.
    target.mLlLungsContent = Utils.findRequiredViewAsType(source, R.id.ll_lungs_content, "field 'mLlLungsContent'", LinearLayout.class);
    // The heart group starts like the lungs group, but its rows are not all treated alike.
    view = Utils.findRequiredView(source, R.id.rl_heart_title, "field 'mRlHeartTitle' and method 'onViewClicked'");
    target.mRlHeartTitle = Utils.castView(view, R.id.rl_heart_title, "field 'mRlHeartTitle'", RelativeLayout.class);
    heartTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Heart rows shizhen and chuzhen get a fragment field and a listener, as the lungs rows do.
    view = Utils.findRequiredView(source, R.id.rl_heart_shizhen, "field 'mRlHeartShizhen' and method 'onViewClicked'");
    target.mRlHeartShizhen = Utils.castView(view, R.id.rl_heart_shizhen, "field 'mRlHeartShizhen'", RelativeLayout.class);
    heartShizhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_heart_chuzhen, "field 'mRlHeartChuzhen' and method 'onViewClicked'");
    target.mRlHeartChuzhen = Utils.castView(view, R.id.rl_heart_chuzhen, "field 'mRlHeartChuzhen'", RelativeLayout.class);
    heartChuzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rl_heart_kouzhen is the one heart row bound as a field only. It gets no listener and has no
    // kept reference in this object. So onViewClicked never receives it from this binding, and
    // unbind() only clears mRlHeartKouzhen.
    target.mRlHeartKouzhen = Utils.findRequiredViewAsType(source, R.id.rl_heart_kouzhen, "field 'mRlHeartKouzhen'", RelativeLayout.class);
    // The usual field and listener pattern resumes here. In the heart group, three rows and the
    // header respond to clicks.
    view = Utils.findRequiredView(source, R.id.rl_heart_tingzhen, "field 'mRlHeartTingzhen' and method 'onViewClicked'");
    target.mRlHeartTingzhen = Utils.castView(view, R.id.rl_heart_tingzhen, "field 'mRlHeartTingzhen'", RelativeLayout.class);
    heartTingzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlHeartContent = Utils.findRequiredViewAsType(source, R.id.ll_heart_content, "field 'mLlHeartContent'", LinearLayout.class);
    // From the blood section on, each header sits right beside its content container in the code.
    // Clickable rows for these later sections are bound further down, after the text inputs, and
    // have no fragment fields.
    view = Utils.findRequiredView(source, R.id.rl_blood_title, "field 'mRlBloodTitle' and method 'onViewClicked'");
    target.mRlBloodTitle = Utils.castView(view, R.id.rl_blood_title, "field 'mRlBloodTitle'", RelativeLayout.class);
    bloodTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlBloodContent = Utils.findRequiredViewAsType(source, R.id.ll_blood_content, "field 'mLlBloodContent'", LinearLayout.class);
    // Abdomen header. Like the others, it reaches the shared onViewClicked and is kept in
    // abdomenTitleView for unbind().
    view = Utils.findRequiredView(source, R.id.rl_abdomen_title, "field 'mRlAbdomenTitle' and method 'onViewClicked'");
    target.mRlAbdomenTitle = Utils.castView(view, R.id.rl_abdomen_title, "field 'mRlAbdomenTitle'", RelativeLayout.class);
    abdomenTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlAbdomenContent = Utils.findRequiredViewAsType(source, R.id.ll_abdomen_content, "field 'mLlAbdomenContent'", LinearLayout.class);
    // Headers from here through rl_chubu_diagnosis_title keep the same three steps: cast into the
    // fragment field, keep the reference, attach the listener.
    view = Utils.findRequiredView(source, R.id.rl_spinal_limbs_title, "field 'mRlSpinalLimbsTitle' and method 'onViewClicked'");
    target.mRlSpinalLimbsTitle = Utils.castView(view, R.id.rl_spinal_limbs_title, "field 'mRlSpinalLimbsTitle'", RelativeLayout.class);
    spinalLimbsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlSpinalLimbsContent = Utils.findRequiredViewAsType(source, R.id.ll_spinal_limbs_content, "field 'mLlSpinalLimbsContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_anus_title, "field 'mRlAnusTitle' and method 'onViewClicked'");
    target.mRlAnusTitle = Utils.castView(view, R.id.rl_anus_title, "field 'mRlAnusTitle'", RelativeLayout.class);
    anusTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlAnusContent = Utils.findRequiredViewAsType(source, R.id.ll_anus_content, "field 'mLlAnusContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_nervous_system_title, "field 'mRlNervousSystemTitle' and method 'onViewClicked'");
    target.mRlNervousSystemTitle = Utils.castView(view, R.id.rl_nervous_system_title, "field 'mRlNervousSystemTitle'", RelativeLayout.class);
    nervousSystemTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlNervousSystemContent = Utils.findRequiredViewAsType(source, R.id.ll_nervous_system_content, "field 'mLlNervousSystemContent'", LinearLayout.class);
    // Subject situation header and container. Nothing here links the header to its container, so
    // any show or hide behaviour lives in the fragment.
    view = Utils.findRequiredView(source, R.id.rl_subject_situation_title, "field 'mRlSubjectSituationTitle' and method 'onViewClicked'");
    target.mRlSubjectSituationTitle = Utils.castView(view, R.id.rl_subject_situation_title, "field 'mRlSubjectSituationTitle'", RelativeLayout.class);
    subjectSituationTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlSubjectSituationContent = Utils.findRequiredViewAsType(source, R.id.ll_subject_situation_content, "field 'mLlSubjectSituationContent'", LinearLayout.class);
    // The names here are used as they stand in the layout. The id, the fragment field and the
    // description string all have to agree, or binding fails with that description in the message.
    view = Utils.findRequiredView(source, R.id.rl_fuzhu_exam_title, "field 'mRlFuzhuExamTitle' and method 'onViewClicked'");
    target.mRlFuzhuExamTitle = Utils.castView(view, R.id.rl_fuzhu_exam_title, "field 'mRlFuzhuExamTitle'", RelativeLayout.class);
    fuzhuExamTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlFuzhuExamContent = Utils.findRequiredViewAsType(source, R.id.ll_fuzhu_exam_content, "field 'mLlFuzhuExamContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_chubu_diagnosis_title, "field 'mRlChubuDiagnosisTitle' and method 'onViewClicked'");
    target.mRlChubuDiagnosisTitle = Utils.castView(view, R.id.rl_chubu_diagnosis_title, "field 'mRlChubuDiagnosisTitle'", RelativeLayout.class);
    chubuDiagnosisTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last section container. The fragment now holds every header and container needed to drive
    // its sections.
    target.mLlChubuDiagnosisContent = Utils.findRequiredViewAsType(source, R.id.ll_chubu_diagnosis_content, "field 'mLlChubuDiagnosisContent'", LinearLayout.class);
    // ImageViews named after the section headers are bound as plain fields with no listener. The
    // fragment holds them next to the headers and containers, and unbind() clears them with the
    // other fields.
    target.mIvVitalSigns = Utils.findRequiredViewAsType(source, R.id.iv_vital_signs, "field 'mIvVitalSigns'", ImageView.class);
    target.mIvGeneralSituation = Utils.findRequiredViewAsType(source, R.id.iv_general_situation, "field 'mIvGeneralSituation'", ImageView.class);
    target.mIvSkinBody = Utils.findRequiredViewAsType(source, R.id.iv_skin_body, "field 'mIvSkinBody'", ImageView.class);
    target.mIvNeck = Utils.findRequiredViewAsType(source, R.id.iv_neck, "field 'mIvNeck'", ImageView.class);
    target.mIvChest = Utils.findRequiredViewAsType(source, R.id.iv_chest, "field 'mIvChest'", ImageView.class);
    target.mIvLungs = Utils.findRequiredViewAsType(source, R.id.iv_lungs, "field 'mIvLungs'", ImageView.class);
    target.mIvHeart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'mIvHeart'", ImageView.class);
    target.mIvBlood = Utils.findRequiredViewAsType(source, R.id.iv_blood, "field 'mIvBlood'", ImageView.class);
    target.mIvAbdomen = Utils.findRequiredViewAsType(source, R.id.iv_abdomen, "field 'mIvAbdomen'", ImageView.class);
    target.mIvSpinalLimbs = Utils.findRequiredViewAsType(source, R.id.iv_spinal_limbs, "field 'mIvSpinalLimbs'", ImageView.class);
    target.mIvAnus = Utils.findRequiredViewAsType(source, R.id.iv_anus, "field 'mIvAnus'", ImageView.class);
    target.mIvNervousSystem = Utils.findRequiredViewAsType(source, R.id.iv_nervous_system, "field 'mIvNervousSystem'", ImageView.class);
    target.mIvSubjectSituation = Utils.findRequiredViewAsType(source, R.id.iv_subject_situation, "field 'mIvSubjectSituation'", ImageView.class);
    target.mIvFuzhuExam = Utils.findRequiredViewAsType(source, R.id.iv_fuzhu_exam, "field 'mIvFuzhuExam'", ImageView.class);
    target.mIvChubuDiagnosis = Utils.findRequiredViewAsType(source, R.id.iv_chubu_diagnosis, "field 'mIvChubuDiagnosis'", ImageView.class);
    // et_t, et_p, et_r and et_bp are bound by type alone. findRequiredViewAsType does the lookup
    // and the EditText check in one call, so a missing id or a different widget fails here with
    // the field named in the message.
    target.et_t = Utils.findRequiredViewAsType(source, R.id.et_t, "field 'et_t'", EditText.class);
    target.et_p = Utils.findRequiredViewAsType(source, R.id.et_p, "field 'et_p'", EditText.class);
    target.et_r = Utils.findRequiredViewAsType(source, R.id.et_r, "field 'et_r'", EditText.class);
    target.et_bp = Utils.findRequiredViewAsType(source, R.id.et_bp, "field 'et_bp'", EditText.class);
    // mLlBaseMsg is a plain LinearLayout field with no listener, bound between the two groups of
    // text inputs.
    target.mLlBaseMsg = Utils.findRequiredViewAsType(source, R.id.ll_base_msg, "field 'mLlBaseMsg'", LinearLayout.class);
    // The et_one to et_four inputs come in three sets of four, suffixed right, leijian and left.
    // No listeners are attached, so this binding never reacts to what is typed into them.
    target.et_one_right = Utils.findRequiredViewAsType(source, R.id.et_one_right, "field 'et_one_right'", EditText.class);
    target.et_two_right = Utils.findRequiredViewAsType(source, R.id.et_two_right, "field 'et_two_right'", EditText.class);
    target.et_three_right = Utils.findRequiredViewAsType(source, R.id.et_three_right, "field 'et_three_right'", EditText.class);
    target.et_four_right = Utils.findRequiredViewAsType(source, R.id.et_four_right, "field 'et_four_right'", EditText.class);
    target.et_one_leijian = Utils.findRequiredViewAsType(source, R.id.et_one_leijian, "field 'et_one_leijian'", EditText.class);
    target.et_two_leijian = Utils.findRequiredViewAsType(source, R.id.et_two_leijian, "field 'et_two_leijian'", EditText.class);
    target.et_three_leijian = Utils.findRequiredViewAsType(source, R.id.et_three_leijian, "field 'et_three_leijian'", EditText.class);
    target.et_four_leijian = Utils.findRequiredViewAsType(source, R.id.et_four_leijian, "field 'et_four_leijian'", EditText.class);
    target.et_one_left = Utils.findRequiredViewAsType(source, R.id.et_one_left, "field 'et_one_left'", EditText.class);
    target.et_two_left = Utils.findRequiredViewAsType(source, R.id.et_two_left, "field 'et_two_left'", EditText.class);
    target.et_three_left = Utils.findRequiredViewAsType(source, R.id.et_three_left, "field 'et_three_left'", EditText.class);
    target.et_four_left = Utils.findRequiredViewAsType(source, R.id.et_four_left, "field 'et_four_left'", EditText.class);
    // Last typed field lookup. Every field set up to this point is cleared again in unbind() in
    // the same order.
    target.et_juli_zhongxian = Utils.findRequiredViewAsType(source, R.id.et_juli_zhongxian, "field 'et_juli_zhongxian'", EditText.class);
    // The description names only the method because the fragment has no field for this row. The
    // view is found, kept in this object and given a listener without any cast, since any View can
    // take a click listener.
    view = Utils.findRequiredView(source, R.id.rl_blood_shizhen, "method 'onViewClicked'");
    // This field is the only reference to the row after the constructor ends. Without it, unbind()
    // could not detach the listener.
    bloodShizhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The three blood rows share one shape: find by id, keep the reference, attach a listener that
    // sends the row to onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_blood_chuzhen, "method 'onViewClicked'");
    bloodChuzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blood_tingzhen, "method 'onViewClicked'");
    bloodTingzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The rl_fubu_* rows follow the same listener-only pattern. Their order here affects only
    // which missing id is reported first.
    view = Utils.findRequiredView(source, R.id.rl_fubu_shizhen, "method 'onViewClicked'");
    fubuShizhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_chuzhen, "method 'onViewClicked'");
    fubuChuzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_ganzang, "method 'onViewClicked'");
    fubuGanzangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_dannang, "method 'onViewClicked'");
    fubuDannangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_pizang, "method 'onViewClicked'");
    fubuPizangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_shenzang, "method 'onViewClicked'");
    fubuShenzangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Like its neighbours, it has no fragment field. onViewClicked must match it by id, since the
    // fragment holds no reference to compare it against.
    view = Utils.findRequiredView(source, R.id.rl_fubu_shuniaoguang, "method 'onViewClicked'");
    fubuShuniaoguangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_kouzhen, "method 'onViewClicked'");
    fubuKouzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_tingzhen, "method 'onViewClicked'");
    fubuTingzhenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rl_external_genitalia and rl_anus_rectum are listener-only as well. They go through
    // findRequiredView, so each must still exist in the layout even though the fragment never
    // stores them.
    view = Utils.findRequiredView(source, R.id.rl_external_genitalia, "method 'onViewClicked'");
    externalGenitaliaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_anus_rectum, "method 'onViewClicked'");
    anusRectumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The four nerve-related rows up to rl_nerve_reflex are bound the same way, each kept in its
    // own field for unbind().
    view = Utils.findRequiredView(source, R.id.rl_nao_nerves, "method 'onViewClicked'");
    naoNervesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sensory_function, "method 'onViewClicked'");
    sensoryFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_motor_function, "method 'onViewClicked'");
    motorFunctionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nerve_reflex, "method 'onViewClicked'");
    nerveReflexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The id name is used as it stands. It must match the layout resource exactly, or the
    // constructor throws with a message naming onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_zhaunke_qingkuang, "method 'onViewClicked'");
    zhaunkeQingkuangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fuzhu_jiancha, "method 'onViewClicked'");
    fuzhuJianchaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // rl_zhongyi_zhengduan and rl_xiyi_zhengduan are two separate click sources, each with its own
    // listener and kept reference.
    view = Utils.findRequiredView(source, R.id.rl_zhongyi_zhengduan, "method 'onViewClicked'");
    zhongyiZhengduanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xiyi_zhengduan, "method 'onViewClicked'");
    xiyiZhengduanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Last binding in the constructor. A new clickable view has to be added in three places: a
    // field above, a lookup and listener here, and a detach in unbind().
    view = Utils.findRequiredView(source, R.id.rl_jizhu_shizhi, "method 'onViewClicked'");
    jizhuShizhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Call at most once, and only on a binding whose constructor returned. It releases each
   * reference this object set up, so the views, the listeners and the fragment stop reaching one
   * another through this binding.
   */
  @Override
  public void unbind() {
    // The field is read into a local first so the fragment's fields can still be cleared through
    // it after this.target is nulled.
    PhysicalCheckFragment target = this.target;
    // A second call finds null here and fails with a clear message. Otherwise it would run into a
    // NullPointerException on the kept view fields, which the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling before the field clears marks the binding as spent even if a later step throws.
    this.target = null;

    // Each fragment field set in the constructor is reset, including mRlHeartKouzhen, which had no
    // listener. Fragment code that runs after unbind() must expect null in any of them.
    target.mRlVitalSignsTitle = null;
    target.mLlVitalSignsContent = null;
    target.mRlGeneralSituationTitle = null;
    target.mRlGeneralSituation = null;
    target.mLlGeneralSituationContent = null;
    target.mRlSkinBodyTitle = null;
    target.mRlSkinMucousMembrane = null;
    target.mRlLymphNode = null;
    target.mRlHeadAndOrgans = null;
    target.mRlHeadLu = null;
    target.mRlEyes = null;
    target.mRlNose = null;
    target.mRlOral = null;
    target.mLlSkinBodyContent = null;
    target.mRlNeckTitle = null;
    target.mRlNeck = null;
    target.mLlNeckContent = null;
    target.mRlChestTitle = null;
    target.mRlChestBreast = null;
    target.mLlChestContent = null;
    target.mRlLungsTitle = null;
    target.mRlLungsShizhen = null;
    target.mRlLungsChuzhen = null;
    target.mRlLungsKouzhen = null;
    target.mRlLungsTingzhen = null;
    target.mLlLungsContent = null;
    target.mRlHeartTitle = null;
    target.mRlHeartShizhen = null;
    target.mRlHeartChuzhen = null;
    target.mRlHeartKouzhen = null;
    target.mRlHeartTingzhen = null;
    target.mLlHeartContent = null;
    target.mRlBloodTitle = null;
    target.mLlBloodContent = null;
    target.mRlAbdomenTitle = null;
    target.mLlAbdomenContent = null;
    target.mRlSpinalLimbsTitle = null;
    target.mLlSpinalLimbsContent = null;
    target.mRlAnusTitle = null;
    target.mLlAnusContent = null;
    target.mRlNervousSystemTitle = null;
    target.mLlNervousSystemContent = null;
    target.mRlSubjectSituationTitle = null;
    target.mLlSubjectSituationContent = null;
    target.mRlFuzhuExamTitle = null;
    target.mLlFuzhuExamContent = null;
    target.mRlChubuDiagnosisTitle = null;
    target.mLlChubuDiagnosisContent = null;
    // The ImageViews are released like the layouts. Only references are dropped here; the views
    // themselves are not changed.
    target.mIvVitalSigns = null;
    target.mIvGeneralSituation = null;
    target.mIvSkinBody = null;
    target.mIvNeck = null;
    target.mIvChest = null;
    target.mIvLungs = null;
    target.mIvHeart = null;
    target.mIvBlood = null;
    target.mIvAbdomen = null;
    target.mIvSpinalLimbs = null;
    target.mIvAnus = null;
    target.mIvNervousSystem = null;
    target.mIvSubjectSituation = null;
    target.mIvFuzhuExam = null;
    target.mIvChubuDiagnosis = null;
    // The text inputs are nulled without touching their contents, so whatever the user typed stays
    // in the views until the hierarchy itself is discarded.
    target.et_t = null;
    target.et_p = null;
    target.et_r = null;
    target.et_bp = null;
    target.mLlBaseMsg = null;
    target.et_one_right = null;
    target.et_two_right = null;
    target.et_three_right = null;
    target.et_four_right = null;
    target.et_one_leijian = null;
    target.et_two_leijian = null;
    target.et_three_leijian = null;
    target.et_four_leijian = null;
    target.et_one_left = null;
    target.et_two_left = null;
    target.et_three_left = null;
    target.et_four_left = null;
    // Last fragment field. Below this point only this object's own kept references remain to be
    // handled.
    target.et_juli_zhongxian = null;

    // Listeners are removed through this object's kept references, which cover each view the
    // constructor gave a listener. Setting null drops the anonymous listener and with it the
    // listener's hold on the fragment.
    vitalSignsTitleView.setOnClickListener(null);
    // Each kept reference is cleared straight after its listener is removed, so the binding stops
    // pinning that view.
    vitalSignsTitleView = null;
    generalSituationTitleView.setOnClickListener(null);
    generalSituationTitleView = null;
    generalSituationView.setOnClickListener(null);
    generalSituationView = null;
    skinBodyTitleView.setOnClickListener(null);
    skinBodyTitleView = null;
    skinMucousMembraneView.setOnClickListener(null);
    skinMucousMembraneView = null;
    lymphNodeView.setOnClickListener(null);
    lymphNodeView = null;
    headAndOrgansView.setOnClickListener(null);
    headAndOrgansView = null;
    headLuView.setOnClickListener(null);
    headLuView = null;
    eyesView.setOnClickListener(null);
    eyesView = null;
    noseView.setOnClickListener(null);
    noseView = null;
    oralView.setOnClickListener(null);
    oralView = null;
    neckTitleView.setOnClickListener(null);
    neckTitleView = null;
    neckView.setOnClickListener(null);
    neckView = null;
    chestTitleView.setOnClickListener(null);
    chestTitleView = null;
    chestBreastView.setOnClickListener(null);
    chestBreastView = null;
    lungsTitleView.setOnClickListener(null);
    lungsTitleView = null;
    // Row views are handled the same way as headers. Because mRlLungsShizhen was nulled above,
    // this kept field is the only way left to reach the view.
    lungsShizhenView.setOnClickListener(null);
    lungsShizhenView = null;
    lungsChuzhenView.setOnClickListener(null);
    lungsChuzhenView = null;
    lungsKouzhenView.setOnClickListener(null);
    lungsKouzhenView = null;
    lungsTingzhenView.setOnClickListener(null);
    lungsTingzhenView = null;
    heartTitleView.setOnClickListener(null);
    heartTitleView = null;
    heartShizhenView.setOnClickListener(null);
    heartShizhenView = null;
    heartChuzhenView.setOnClickListener(null);
    heartChuzhenView = null;
    heartTingzhenView.setOnClickListener(null);
    heartTingzhenView = null;
    bloodTitleView.setOnClickListener(null);
    bloodTitleView = null;
    abdomenTitleView.setOnClickListener(null);
    abdomenTitleView = null;
    spinalLimbsTitleView.setOnClickListener(null);
    spinalLimbsTitleView = null;
    anusTitleView.setOnClickListener(null);
    anusTitleView = null;
    nervousSystemTitleView.setOnClickListener(null);
    nervousSystemTitleView = null;
    subjectSituationTitleView.setOnClickListener(null);
    subjectSituationTitleView = null;
    fuzhuExamTitleView.setOnClickListener(null);
    fuzhuExamTitleView = null;
    chubuDiagnosisTitleView.setOnClickListener(null);
    chubuDiagnosisTitleView = null;
    // The listener-only rows have no fragment field at all. Once these references are nulled,
    // neither the fragment nor this binding can reach them.
    bloodShizhenView.setOnClickListener(null);
    bloodShizhenView = null;
    bloodChuzhenView.setOnClickListener(null);
    bloodChuzhenView = null;
    bloodTingzhenView.setOnClickListener(null);
    bloodTingzhenView = null;
    fubuShizhenView.setOnClickListener(null);
    fubuShizhenView = null;
    fubuChuzhenView.setOnClickListener(null);
    fubuChuzhenView = null;
    fubuGanzangView.setOnClickListener(null);
    fubuGanzangView = null;
    fubuDannangView.setOnClickListener(null);
    fubuDannangView = null;
    fubuPizangView.setOnClickListener(null);
    fubuPizangView = null;
    fubuShenzangView.setOnClickListener(null);
    fubuShenzangView = null;
    fubuShuniaoguangView.setOnClickListener(null);
    fubuShuniaoguangView = null;
    fubuKouzhenView.setOnClickListener(null);
    fubuKouzhenView = null;
    fubuTingzhenView.setOnClickListener(null);
    fubuTingzhenView = null;
    externalGenitaliaView.setOnClickListener(null);
    externalGenitaliaView = null;
    anusRectumView.setOnClickListener(null);
    anusRectumView = null;
    naoNervesView.setOnClickListener(null);
    naoNervesView = null;
    sensoryFunctionView.setOnClickListener(null);
    sensoryFunctionView = null;
    motorFunctionView.setOnClickListener(null);
    motorFunctionView = null;
    nerveReflexView.setOnClickListener(null);
    nerveReflexView = null;
    zhaunkeQingkuangView.setOnClickListener(null);
    zhaunkeQingkuangView = null;
    fuzhuJianchaView.setOnClickListener(null);
    fuzhuJianchaView = null;
    zhongyiZhengduanView.setOnClickListener(null);
    zhongyiZhengduanView = null;
    xiyiZhengduanView.setOnClickListener(null);
    xiyiZhengduanView = null;
    // Final detach. After it, this object holds no references, and any further unbind() call is
    // rejected by the check at the top.
    jizhuShizhiView.setOnClickListener(null);
    jizhuShizhiView = null;
  }
}
