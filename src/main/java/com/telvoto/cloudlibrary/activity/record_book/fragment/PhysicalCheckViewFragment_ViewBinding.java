/*
 * Connects a PhysicalCheckViewFragment to the views of an already inflated layout. The constructor
 * looks up each required view by resource id and casts it where a typed field needs it. It writes
 * the view into the fragment's fields and gives each clickable row or section title a debouncing
 * listener that forwards the tap to the fragment's single onViewClicked method. Views that carry a
 * listener are also kept in this object's own fields, because unbind needs them to detach the
 * listeners again. The calls must come in order: construct once with the fragment and the root
 * view, then unbind once, after which the fragment's bound fields are null and a further unbind
 * throws.
 */
package com.telvoto.cloudlibrary.activity.record_book.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvoto.cloudlibrary.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object as a plain Unbinder and
 * release every binding through it. Beyond the target it holds only the 55 views that received
 * click listeners.
 */
public class PhysicalCheckViewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. Its null state is the only marker
   * that unbinding already happened, which is why unbind checks it before touching anything else.
   */
  private PhysicalCheckViewFragment target;

  /**
   * Each View field in this list keeps one view that received a click listener. The fragment's own
   * fields can't serve for this: unbind nulls them before it detaches listeners, and several
   * clickable rows have no fragment field at all.
   */
  private View viewVitalSignsTitle;

  private View viewGeneralSituationTitle;

  private View viewGeneralSituation;

  private View viewSkinBodyTitle;

  private View viewSkinMucousMembrane;

  private View viewLymphNode;

  private View viewHeadAndOrgans;

  private View viewHeadLu;

  private View viewEyes;

  private View viewNose;

  private View viewOral;

  private View viewNeckTitle;

  private View viewNeck;

  private View viewChestTitle;

  private View viewChestBreast;

  private View viewLungsTitle;

  private View viewLungsShizhen;

  private View viewLungsChuzhen;

  private View viewLungsKouzhen;

  private View viewLungsTingzhen;

  private View viewHeartTitle;

  private View viewHeartShizhen;

  private View viewHeartChuzhen;

  private View viewHeartTingzhen;

  private View viewBloodTitle;

  private View viewAbdomenTitle;

  private View viewSpinalLimbsTitle;

  private View viewAnusTitle;

  private View viewNervousSystemTitle;

  private View viewSubjectSituationTitle;

  private View viewFuzhuExamTitle;

  private View viewChubuDiagnosisTitle;

  /**
   * These three blood rows are declared after the section titles because the constructor binds
   * them late, after the text views. Declaration order has no effect on behaviour, but keeping it
   * parallel to the constructor makes a missing pair easy to spot.
   */
  private View viewBloodShizhen;

  private View viewBloodChuzhen;

  private View viewBloodTingzhen;

  /**
   * The fields from viewFubuShizhen through viewJizhuShizhi hold rows that the constructor binds
   * for clicks only, with no matching fragment field. These references are therefore the only way
   * unbind can reach those views to clear their listeners.
   */
  private View viewFubuShizhen;

  private View viewFubuChuzhen;

  private View viewFubuGanzang;

  private View viewFubuDannang;

  private View viewFubuPizang;

  private View viewFubuShenzang;

  private View viewFubuShuniaoguang;

  private View viewFubuKouzhen;

  private View viewFubuTingzhen;

  private View viewExternalGenitalia;

  private View viewAnusRectum;

  private View viewNaoNerves;

  private View viewSensoryFunction;

  private View viewMotorFunction;

  private View viewNerveReflex;

  private View viewZhaunkeQingkuang;

  private View viewFuzhuJiancha;

  private View viewZhongyiZhengduan;

  private View viewXiyiZhengduan;

  private View viewJizhuShizhi;

  /**
   * Expects source to be an inflated root that contains every id used below. Each lookup is
   * required, so a single missing id, or a view of the wrong class where a cast is made, makes the
   * constructor throw an IllegalStateException and no binding is returned. The lookups run in a
   * fixed order, so the first missing id in that order is the one reported.
   */
  public PhysicalCheckViewFragment_ViewBinding(final PhysicalCheckViewFragment target, View source) {
    // Stored first, so the listeners created below and the later unbind both refer to the same
    // fragment instance.
    this.target = target;

    // One local is reused for every clickable view. It carries the found view from
    // findRequiredView to castView, into the matching field here, and to setOnClickListener, and
    // then the next lookup overwrites it.
    View view;
    // The description string only feeds the exception message when the id is absent. It names both
    // the field and the click method because this one view serves both, so it should be kept in
    // step with the fragment if either is renamed.
    view = Utils.findRequiredView(source, R.id.rl_vital_signs_title, "field 'mRlVitalSignsTitle' and method 'onViewClicked'");
    // castView checks the found view against RelativeLayout and throws, quoting the field
    // description, if the layout declares an unrelated class at this id. The cast happens before
    // the listener is attached, so a view of the wrong type never receives one.
    target.mRlVitalSignsTitle = Utils.castView(view, R.id.rl_vital_signs_title, "field 'mRlVitalSignsTitle'", RelativeLayout.class);
    // Stored before the listener is set so that unbind can later call setOnClickListener(null) on
    // exactly this instance, even after the fragment's mRlVitalSignsTitle has already been nulled.
    viewVitalSignsTitle = view;
    // DebouncingOnClickListener keeps one enabled flag shared by all its instances. Once any of
    // the rows bound here fires, further clicks on any of them are dropped until the main thread
    // runs the posted re-enable. For example, two quick taps on two different section titles yield
    // a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener in this class hands the clicked view unchanged to the same fragment
        // method, so that view is all onViewClicked has to tell the rows apart. The anonymous
        // listener captures the final target parameter, which keeps the fragment reachable for as
        // long as the view holds the listener.
        target.onViewClicked(p0);
      }
    });
    // Content containers such as this one are bound as fields only and get no listener, so taps
    // that land on them do not reach onViewClicked. Only the title rows and item rows are
    // clickable.
    target.mLlVitalSignsContent = Utils.findRequiredViewAsType(source, R.id.ll_vital_signs_content, "field 'mLlVitalSignsContent'", LinearLayout.class);
    // The same steps repeat for every clickable row: required lookup, typed cast into the
    // fragment's field, storing the view in this binding, then the debounced listener. Up to the
    // diagnosis section, each section is bound as its title row, any item rows, and then its
    // LinearLayout content container.
    view = Utils.findRequiredView(source, R.id.rl_general_situation_title, "field 'mRlGeneralSituationTitle' and method 'onViewClicked'");
    target.mRlGeneralSituationTitle = Utils.castView(view, R.id.rl_general_situation_title, "field 'mRlGeneralSituationTitle'", RelativeLayout.class);
    viewGeneralSituationTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Item rows such as this one are bound into RelativeLayout fields just like the title rows.
    // Their matching text views, mTvGeneralSituation and the like, are bound much further down, so
    // both halves of a row are only in place once the constructor has finished.
    view = Utils.findRequiredView(source, R.id.rl_general_situation, "field 'mRlGeneralSituation' and method 'onViewClicked'");
    target.mRlGeneralSituation = Utils.castView(view, R.id.rl_general_situation, "field 'mRlGeneralSituation'", RelativeLayout.class);
    viewGeneralSituation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlGeneralSituationContent = Utils.findRequiredViewAsType(source, R.id.ll_general_situation_content, "field 'mLlGeneralSituationContent'", LinearLayout.class);
    // The skin section has the most item rows bound in this early stretch: six, from
    // rl_skin_mucous_membrane to rl_oral. Each is handled identically before the section's
    // container ll_skin_body_content is bound.
    view = Utils.findRequiredView(source, R.id.rl_skin_body_title, "field 'mRlSkinBodyTitle' and method 'onViewClicked'");
    target.mRlSkinBodyTitle = Utils.castView(view, R.id.rl_skin_body_title, "field 'mRlSkinBodyTitle'", RelativeLayout.class);
    viewSkinBodyTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_skin_mucous_membrane, "field 'mRlSkinMucousMembrane' and method 'onViewClicked'");
    target.mRlSkinMucousMembrane = Utils.castView(view, R.id.rl_skin_mucous_membrane, "field 'mRlSkinMucousMembrane'", RelativeLayout.class);
    viewSkinMucousMembrane = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lymph_node, "field 'mRlLymphNode' and method 'onViewClicked'");
    target.mRlLymphNode = Utils.castView(view, R.id.rl_lymph_node, "field 'mRlLymphNode'", RelativeLayout.class);
    viewLymphNode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head_and_organs, "field 'mRlHeadAndOrgans' and method 'onViewClicked'");
    target.mRlHeadAndOrgans = Utils.castView(view, R.id.rl_head_and_organs, "field 'mRlHeadAndOrgans'", RelativeLayout.class);
    viewHeadAndOrgans = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Ids and field names are used exactly as the layout and the fragment declare them. A rename
    // on either side must be mirrored here in the R.id reference, the field assignment and the
    // description string.
    view = Utils.findRequiredView(source, R.id.rl_head_lu, "field 'mRlHeadLu' and method 'onViewClicked'");
    target.mRlHeadLu = Utils.castView(view, R.id.rl_head_lu, "field 'mRlHeadLu'", RelativeLayout.class);
    viewHeadLu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_eyes, "field 'mRlEyes' and method 'onViewClicked'");
    target.mRlEyes = Utils.castView(view, R.id.rl_eyes, "field 'mRlEyes'", RelativeLayout.class);
    viewEyes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nose, "field 'mRlNose' and method 'onViewClicked'");
    target.mRlNose = Utils.castView(view, R.id.rl_nose, "field 'mRlNose'", RelativeLayout.class);
    viewNose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_oral, "field 'mRlOral' and method 'onViewClicked'");
    target.mRlOral = Utils.castView(view, R.id.rl_oral, "field 'mRlOral'", RelativeLayout.class);
    viewOral = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound after all six of its rows, though nothing depends on that order. Each lookup searches
    // source on its own, so reordering these lines would only change which missing id gets
    // reported first.
    target.mLlSkinBodyContent = Utils.findRequiredViewAsType(source, R.id.ll_skin_body_content, "field 'mLlSkinBodyContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_neck_title, "field 'mRlNeckTitle' and method 'onViewClicked'");
    target.mRlNeckTitle = Utils.castView(view, R.id.rl_neck_title, "field 'mRlNeckTitle'", RelativeLayout.class);
    viewNeckTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_neck, "field 'mRlNeck' and method 'onViewClicked'");
    target.mRlNeck = Utils.castView(view, R.id.rl_neck, "field 'mRlNeck'", RelativeLayout.class);
    viewNeck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlNeckContent = Utils.findRequiredViewAsType(source, R.id.ll_neck_content, "field 'mLlNeckContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_chest_title, "field 'mRlChestTitle' and method 'onViewClicked'");
    target.mRlChestTitle = Utils.castView(view, R.id.rl_chest_title, "field 'mRlChestTitle'", RelativeLayout.class);
    viewChestTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chest_breast, "field 'mRlChestBreast' and method 'onViewClicked'");
    target.mRlChestBreast = Utils.castView(view, R.id.rl_chest_breast, "field 'mRlChestBreast'", RelativeLayout.class);
    viewChestBreast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlChestContent = Utils.findRequiredViewAsType(source, R.id.ll_chest_content, "field 'mLlChestContent'", LinearLayout.class);
    // The lungs section binds four item rows. Each becomes both a fragment field and a listener
    // field, so unbind later clears four pairs for this section alone, besides its title.
    view = Utils.findRequiredView(source, R.id.rl_lungs_title, "field 'mRlLungsTitle' and method 'onViewClicked'");
    target.mRlLungsTitle = Utils.castView(view, R.id.rl_lungs_title, "field 'mRlLungsTitle'", RelativeLayout.class);
    viewLungsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_shizhen, "field 'mRlLungsShizhen' and method 'onViewClicked'");
    target.mRlLungsShizhen = Utils.castView(view, R.id.rl_lungs_shizhen, "field 'mRlLungsShizhen'", RelativeLayout.class);
    viewLungsShizhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_chuzhen, "field 'mRlLungsChuzhen' and method 'onViewClicked'");
    target.mRlLungsChuzhen = Utils.castView(view, R.id.rl_lungs_chuzhen, "field 'mRlLungsChuzhen'", RelativeLayout.class);
    viewLungsChuzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_kouzhen, "field 'mRlLungsKouzhen' and method 'onViewClicked'");
    target.mRlLungsKouzhen = Utils.castView(view, R.id.rl_lungs_kouzhen, "field 'mRlLungsKouzhen'", RelativeLayout.class);
    viewLungsKouzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_lungs_tingzhen, "field 'mRlLungsTingzhen' and method 'onViewClicked'");
    target.mRlLungsTingzhen = Utils.castView(view, R.id.rl_lungs_tingzhen, "field 'mRlLungsTingzhen'", RelativeLayout.class);
    viewLungsTingzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlLungsContent = Utils.findRequiredViewAsType(source, R.id.ll_lungs_content, "field 'mLlLungsContent'", LinearLayout.class);
    // The heart section binds three clickable item rows around one that is not clickable. Only the
    // three with listeners appear among this binding's view fields.
    view = Utils.findRequiredView(source, R.id.rl_heart_title, "field 'mRlHeartTitle' and method 'onViewClicked'");
    target.mRlHeartTitle = Utils.castView(view, R.id.rl_heart_title, "field 'mRlHeartTitle'", RelativeLayout.class);
    viewHeartTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_heart_shizhen, "field 'mRlHeartShizhen' and method 'onViewClicked'");
    target.mRlHeartShizhen = Utils.castView(view, R.id.rl_heart_shizhen, "field 'mRlHeartShizhen'", RelativeLayout.class);
    viewHeartShizhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_heart_chuzhen, "field 'mRlHeartChuzhen' and method 'onViewClicked'");
    target.mRlHeartChuzhen = Utils.castView(view, R.id.rl_heart_chuzhen, "field 'mRlHeartChuzhen'", RelativeLayout.class);
    viewHeartChuzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_heart_kouzhen is the one heart row bound with findRequiredViewAsType alone. It gets a
    // fragment field but no listener and no view field here, so tapping it never calls
    // onViewClicked, and unbind only nulls mRlHeartKouzhen for it.
    target.mRlHeartKouzhen = Utils.findRequiredViewAsType(source, R.id.rl_heart_kouzhen, "field 'mRlHeartKouzhen'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_heart_tingzhen, "field 'mRlHeartTingzhen' and method 'onViewClicked'");
    target.mRlHeartTingzhen = Utils.castView(view, R.id.rl_heart_tingzhen, "field 'mRlHeartTingzhen'", RelativeLayout.class);
    viewHeartTingzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlHeartContent = Utils.findRequiredViewAsType(source, R.id.ll_heart_content, "field 'mLlHeartContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_blood_title, "field 'mRlBloodTitle' and method 'onViewClicked'");
    target.mRlBloodTitle = Utils.castView(view, R.id.rl_blood_title, "field 'mRlBloodTitle'", RelativeLayout.class);
    viewBloodTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From the blood section on, this stretch binds only a title row and a content container per
    // section. The other item rows are listed further down; the blood ones keep fragment fields,
    // while the rest are bound for clicks only.
    target.mLlBloodContent = Utils.findRequiredViewAsType(source, R.id.ll_blood_content, "field 'mLlBloodContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_abdomen_title, "field 'mRlAbdomenTitle' and method 'onViewClicked'");
    target.mRlAbdomenTitle = Utils.castView(view, R.id.rl_abdomen_title, "field 'mRlAbdomenTitle'", RelativeLayout.class);
    viewAbdomenTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlAbdomenContent = Utils.findRequiredViewAsType(source, R.id.ll_abdomen_content, "field 'mLlAbdomenContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_spinal_limbs_title, "field 'mRlSpinalLimbsTitle' and method 'onViewClicked'");
    target.mRlSpinalLimbsTitle = Utils.castView(view, R.id.rl_spinal_limbs_title, "field 'mRlSpinalLimbsTitle'", RelativeLayout.class);
    viewSpinalLimbsTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSpinalLimbsContent = Utils.findRequiredViewAsType(source, R.id.ll_spinal_limbs_content, "field 'mLlSpinalLimbsContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_anus_title, "field 'mRlAnusTitle' and method 'onViewClicked'");
    target.mRlAnusTitle = Utils.castView(view, R.id.rl_anus_title, "field 'mRlAnusTitle'", RelativeLayout.class);
    viewAnusTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlAnusContent = Utils.findRequiredViewAsType(source, R.id.ll_anus_content, "field 'mLlAnusContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_nervous_system_title, "field 'mRlNervousSystemTitle' and method 'onViewClicked'");
    target.mRlNervousSystemTitle = Utils.castView(view, R.id.rl_nervous_system_title, "field 'mRlNervousSystemTitle'", RelativeLayout.class);
    viewNervousSystemTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlNervousSystemContent = Utils.findRequiredViewAsType(source, R.id.ll_nervous_system_content, "field 'mLlNervousSystemContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_subject_situation_title, "field 'mRlSubjectSituationTitle' and method 'onViewClicked'");
    target.mRlSubjectSituationTitle = Utils.castView(view, R.id.rl_subject_situation_title, "field 'mRlSubjectSituationTitle'", RelativeLayout.class);
    viewSubjectSituationTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlSubjectSituationContent = Utils.findRequiredViewAsType(source, R.id.ll_subject_situation_content, "field 'mLlSubjectSituationContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_fuzhu_exam_title, "field 'mRlFuzhuExamTitle' and method 'onViewClicked'");
    target.mRlFuzhuExamTitle = Utils.castView(view, R.id.rl_fuzhu_exam_title, "field 'mRlFuzhuExamTitle'", RelativeLayout.class);
    viewFuzhuExamTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlFuzhuExamContent = Utils.findRequiredViewAsType(source, R.id.ll_fuzhu_exam_content, "field 'mLlFuzhuExamContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_chubu_diagnosis_title, "field 'mRlChubuDiagnosisTitle' and method 'onViewClicked'");
    target.mRlChubuDiagnosisTitle = Utils.castView(view, R.id.rl_chubu_diagnosis_title, "field 'mRlChubuDiagnosisTitle'", RelativeLayout.class);
    viewChubuDiagnosisTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlChubuDiagnosisContent = Utils.findRequiredViewAsType(source, R.id.ll_chubu_diagnosis_content, "field 'mLlChubuDiagnosisContent'", LinearLayout.class);
    // The fifteen ImageView fields, one per section title and in the same order as the titles, are
    // bound without listeners. Nothing in this class changes them after lookup; they are simply
    // handed to the fragment.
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
    // These four are the first EditText fields bound. findRequiredViewAsType fails with the field
    // description if the layout holds a view that is not an EditText, or a subclass of it, at
    // these ids.
    target.et_t = Utils.findRequiredViewAsType(source, R.id.et_t, "field 'et_t'", EditText.class);
    target.et_p = Utils.findRequiredViewAsType(source, R.id.et_p, "field 'et_p'", EditText.class);
    target.et_r = Utils.findRequiredViewAsType(source, R.id.et_r, "field 'et_r'", EditText.class);
    target.et_bp = Utils.findRequiredViewAsType(source, R.id.et_bp, "field 'et_bp'", EditText.class);
    // Bound as a plain LinearLayout with no listener, so it is reachable from the fragment but not
    // clickable through this binding.
    target.mLlBaseMsg = Utils.findRequiredViewAsType(source, R.id.ll_base_msg, "field 'mLlBaseMsg'", LinearLayout.class);
    // Text views for the item rows follow, in the same order as the rows bound above. Each is
    // required, so a layout that keeps an item row but drops its TextView still aborts the whole
    // binding.
    target.mTvGeneralSituation = Utils.findRequiredViewAsType(source, R.id.tv_general_situation, "field 'mTvGeneralSituation'", TextView.class);
    target.mTvSkinMucousMembrane = Utils.findRequiredViewAsType(source, R.id.tv_skin_mucous_membrane, "field 'mTvSkinMucousMembrane'", TextView.class);
    target.mTvLymphNode = Utils.findRequiredViewAsType(source, R.id.tv_lymph_node, "field 'mTvLymphNode'", TextView.class);
    target.mTvHeadAndOrgans = Utils.findRequiredViewAsType(source, R.id.tv_head_and_organs, "field 'mTvHeadAndOrgans'", TextView.class);
    target.mTvHeadLu = Utils.findRequiredViewAsType(source, R.id.tv_head_lu, "field 'mTvHeadLu'", TextView.class);
    target.mTvEyes = Utils.findRequiredViewAsType(source, R.id.tv_eyes, "field 'mTvEyes'", TextView.class);
    target.mTvNose = Utils.findRequiredViewAsType(source, R.id.tv_nose, "field 'mTvNose'", TextView.class);
    target.mTvOral = Utils.findRequiredViewAsType(source, R.id.tv_oral, "field 'mTvOral'", TextView.class);
    target.mTvNeck = Utils.findRequiredViewAsType(source, R.id.tv_neck, "field 'mTvNeck'", TextView.class);
    target.mTvChestBreast = Utils.findRequiredViewAsType(source, R.id.tv_chest_breast, "field 'mTvChestBreast'", TextView.class);
    target.mTvLungsShizhen = Utils.findRequiredViewAsType(source, R.id.tv_lungs_shizhen, "field 'mTvLungsShizhen'", TextView.class);
    target.mTvLungsChuzhen = Utils.findRequiredViewAsType(source, R.id.tv_lungs_chuzhen, "field 'mTvLungsChuzhen'", TextView.class);
    target.mTvLungsKouzhen = Utils.findRequiredViewAsType(source, R.id.tv_lungs_kouzhen, "field 'mTvLungsKouzhen'", TextView.class);
    target.mTvLungsTingzhen = Utils.findRequiredViewAsType(source, R.id.tv_lungs_tingzhen, "field 'mTvLungsTingzhen'", TextView.class);
    target.mTvHeartShizhen = Utils.findRequiredViewAsType(source, R.id.tv_heart_shizhen, "field 'mTvHeartShizhen'", TextView.class);
    target.mTvHeartChuzhen = Utils.findRequiredViewAsType(source, R.id.tv_heart_chuzhen, "field 'mTvHeartChuzhen'", TextView.class);
    // Bound like the other heart text views even though its row has no listener, so the fragment
    // holds this TextView just as it holds its siblings.
    target.mTvHeartKouzhen = Utils.findRequiredViewAsType(source, R.id.tv_heart_kouzhen, "field 'mTvHeartKouzhen'", TextView.class);
    target.mTvHeartTingzhen = Utils.findRequiredViewAsType(source, R.id.tv_heart_tingzhen, "field 'mTvHeartTingzhen'", TextView.class);
    // The blood item rows are bound here, after the text views, yet they follow the same lookup,
    // cast, store and listen steps as the early rows. They end up both in fragment fields and in
    // this binding's view fields.
    view = Utils.findRequiredView(source, R.id.rl_blood_shizhen, "field 'mRlBloodShizhen' and method 'onViewClicked'");
    target.mRlBloodShizhen = Utils.castView(view, R.id.rl_blood_shizhen, "field 'mRlBloodShizhen'", RelativeLayout.class);
    viewBloodShizhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blood_chuzhen, "field 'mRlBloodChuzhen' and method 'onViewClicked'");
    target.mRlBloodChuzhen = Utils.castView(view, R.id.rl_blood_chuzhen, "field 'mRlBloodChuzhen'", RelativeLayout.class);
    viewBloodChuzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_blood_tingzhen, "field 'mRlBloodTingzhen' and method 'onViewClicked'");
    target.mRlBloodTingzhen = Utils.castView(view, R.id.rl_blood_tingzhen, "field 'mRlBloodTingzhen'", RelativeLayout.class);
    viewBloodTingzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBloodShizhen = Utils.findRequiredViewAsType(source, R.id.tv_blood_shizhen, "field 'mTvBloodShizhen'", TextView.class);
    target.mTvBloodChuzhen = Utils.findRequiredViewAsType(source, R.id.tv_blood_chuzhen, "field 'mTvBloodChuzhen'", TextView.class);
    target.mTvBloodTingzhen = Utils.findRequiredViewAsType(source, R.id.tv_blood_tingzhen, "field 'mTvBloodTingzhen'", TextView.class);
    // From mTvFubuShizhen on, the text views belong to rows for which the fragment holds no layout
    // field. The RelativeLayout rows themselves are bound near the end for clicks only.
    target.mTvFubuShizhen = Utils.findRequiredViewAsType(source, R.id.tv_fubu_shizhen, "field 'mTvFubuShizhen'", TextView.class);
    target.mTvFubuChuzhen = Utils.findRequiredViewAsType(source, R.id.tv_fubu_chuzhen, "field 'mTvFubuChuzhen'", TextView.class);
    target.mTvFubuGanzang = Utils.findRequiredViewAsType(source, R.id.tv_fubu_ganzang, "field 'mTvFubuGanzang'", TextView.class);
    target.mTvFubuDannang = Utils.findRequiredViewAsType(source, R.id.tv_fubu_dannang, "field 'mTvFubuDannang'", TextView.class);
    target.mTvFubuPizang = Utils.findRequiredViewAsType(source, R.id.tv_fubu_pizang, "field 'mTvFubuPizang'", TextView.class);
    target.mTvFubuShenzang = Utils.findRequiredViewAsType(source, R.id.tv_fubu_shenzang, "field 'mTvFubuShenzang'", TextView.class);
    target.mTvFubuShuniaoguan = Utils.findRequiredViewAsType(source, R.id.tv_fubu_shuniaoguan, "field 'mTvFubuShuniaoguan'", TextView.class);
    target.mTvFubuKouzhen = Utils.findRequiredViewAsType(source, R.id.tv_fubu_kouzhen, "field 'mTvFubuKouzhen'", TextView.class);
    target.mTvFubuTingzhen = Utils.findRequiredViewAsType(source, R.id.tv_fubu_tingzhen, "field 'mTvFubuTingzhen'", TextView.class);
    // The order here differs from the click bindings near the end, where rl_jizhu_shizhi comes
    // last. Since lookups are independent, the order only affects which missing id is reported
    // first.
    target.mTvJizhuShizhi = Utils.findRequiredViewAsType(source, R.id.tv_jizhu_shizhi, "field 'mTvJizhuShizhi'", TextView.class);
    target.mTvExternalGenitalia = Utils.findRequiredViewAsType(source, R.id.tv_external_genitalia, "field 'mTvExternalGenitalia'", TextView.class);
    target.mTvAnusRectum = Utils.findRequiredViewAsType(source, R.id.tv_anus_rectum, "field 'mTvAnusRectum'", TextView.class);
    target.mTvNaoNerves = Utils.findRequiredViewAsType(source, R.id.tv_nao_nerves, "field 'mTvNaoNerves'", TextView.class);
    target.mTvSensoryFunction = Utils.findRequiredViewAsType(source, R.id.tv_sensory_function, "field 'mTvSensoryFunction'", TextView.class);
    target.mTvMotorFunction = Utils.findRequiredViewAsType(source, R.id.tv_motor_function, "field 'mTvMotorFunction'", TextView.class);
    target.mTvNerveReflex = Utils.findRequiredViewAsType(source, R.id.tv_nerve_reflex, "field 'mTvNerveReflex'", TextView.class);
    target.mTvZhaunkeQingkuang = Utils.findRequiredViewAsType(source, R.id.tv_zhaunke_qingkuang, "field 'mTvZhaunkeQingkuang'", TextView.class);
    target.mTvFuzhuJiancha = Utils.findRequiredViewAsType(source, R.id.tv_fuzhu_jiancha, "field 'mTvFuzhuJiancha'", TextView.class);
    target.mTvZhongyiZhengduan = Utils.findRequiredViewAsType(source, R.id.tv_zhongyi_zhengduan, "field 'mTvZhongyiZhengduan'", TextView.class);
    target.mTvXiyiZhengduan = Utils.findRequiredViewAsType(source, R.id.tv_xiyi_zhengduan, "field 'mTvXiyiZhengduan'", TextView.class);
    // These three fields take views whose ids differ from the field names: tv_ryjl gets
    // tv_base_bg, tv_tgjc gets tv_cases and tv_blfx gets tv_many_diagnosis. Only these lines fix
    // the pairing, so a rename on either side must be carried over here.
    target.tv_ryjl = Utils.findRequiredViewAsType(source, R.id.tv_base_bg, "field 'tv_ryjl'", TextView.class);
    target.tv_tgjc = Utils.findRequiredViewAsType(source, R.id.tv_cases, "field 'tv_tgjc'", TextView.class);
    target.tv_blfx = Utils.findRequiredViewAsType(source, R.id.tv_many_diagnosis, "field 'tv_blfx'", TextView.class);
    target.tv_other = Utils.findRequiredViewAsType(source, R.id.tv_other, "field 'tv_other'", TextView.class);
    target.tv_pingyu = Utils.findRequiredViewAsType(source, R.id.tv_pingyu, "field 'tv_pingyu'", TextView.class);
    // Twelve EditTexts in three groups of four, one to four for each of right, leijian and left,
    // are followed by et_juli_zhongxian. None gets a listener, and each is required, so the layout
    // must supply all thirteen.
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
    target.et_juli_zhongxian = Utils.findRequiredViewAsType(source, R.id.et_juli_zhongxian, "field 'et_juli_zhongxian'", EditText.class);
    // Each row from here to the end is looked up only to receive a listener. The description names
    // just the method, no fragment field is written and no cast is made, so any View subclass at
    // these ids is accepted.
    view = Utils.findRequiredView(source, R.id.rl_fubu_shizhen, "method 'onViewClicked'");
    // This binding's field is the only reference to the row kept anywhere in this code. That is
    // why it is assigned before the listener is set and cleared again by unbind.
    viewFubuShizhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_chuzhen, "method 'onViewClicked'");
    viewFubuChuzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_ganzang, "method 'onViewClicked'");
    viewFubuGanzang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_dannang, "method 'onViewClicked'");
    viewFubuDannang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_pizang, "method 'onViewClicked'");
    viewFubuPizang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_shenzang, "method 'onViewClicked'");
    viewFubuShenzang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field and the id rl_fubu_shuniaoguang are bound on their own, apart from the text view
    // with the id tv_fubu_shuniaoguan further up. Each id must exist in the layout exactly as
    // written.
    view = Utils.findRequiredView(source, R.id.rl_fubu_shuniaoguang, "method 'onViewClicked'");
    viewFubuShuniaoguang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_kouzhen, "method 'onViewClicked'");
    viewFubuKouzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fubu_tingzhen, "method 'onViewClicked'");
    viewFubuTingzhen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only rows from here through rl_jizhu_shizhi follow the same short pattern: required
    // lookup, store, listen. A missing id still throws, with a message that names only
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_external_genitalia, "method 'onViewClicked'");
    viewExternalGenitalia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_anus_rectum, "method 'onViewClicked'");
    viewAnusRectum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nao_nerves, "method 'onViewClicked'");
    viewNaoNerves = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sensory_function, "method 'onViewClicked'");
    viewSensoryFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_motor_function, "method 'onViewClicked'");
    viewMotorFunction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nerve_reflex, "method 'onViewClicked'");
    viewNerveReflex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for clicks like its neighbours; its text view mTvZhaunkeQingkuang was bound earlier as
    // a field, so the row and its text exist together once construction ends.
    view = Utils.findRequiredView(source, R.id.rl_zhaunke_qingkuang, "method 'onViewClicked'");
    viewZhaunkeQingkuang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_fuzhu_jiancha, "method 'onViewClicked'");
    viewFuzhuJiancha = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_zhongyi_zhengduan, "method 'onViewClicked'");
    viewZhongyiZhengduan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xiyi_zhengduan, "method 'onViewClicked'");
    viewXiyiZhengduan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last listener attached. When the constructor gets past this point, all 55 view fields are
    // non-null, and unbind relies on that: it calls setOnClickListener on each of them without a
    // null check.
    view = Utils.findRequiredView(source, R.id.rl_jizhu_shizhi, "method 'onViewClicked'");
    viewJizhuShizhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Undoes the constructor in three steps. It first marks the binding spent, then nulls every
   * fragment field written above, then detaches and forgets each stored clickable view. After it
   * returns, the fragment's bound fields read null.
   */
  @Override
  public void unbind() {
    // Copied into a local so the fragment can still be cleared after this.target has been nulled
    // two lines below.
    PhysicalCheckViewFragment target = this.target;
    // A second call finds target already null and throws, so unbind works once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field writes, so the binding counts as released as soon as unbind starts.
    // A later call then hits the check above instead of clearing anything again.
    this.target = null;

    // Each field the constructor wrote on the fragment is nulled here, including ones without
    // listeners such as mRlHeartKouzhen and the EditTexts. The click-only rows have no fragment
    // field and are not part of this list.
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
    // The section icons are cleared like every other field. Any code in the fragment that touches
    // them after unbind would see null.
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
    target.et_t = null;
    target.et_p = null;
    target.et_r = null;
    target.et_bp = null;
    target.mLlBaseMsg = null;
    target.mTvGeneralSituation = null;
    target.mTvSkinMucousMembrane = null;
    target.mTvLymphNode = null;
    target.mTvHeadAndOrgans = null;
    target.mTvHeadLu = null;
    target.mTvEyes = null;
    target.mTvNose = null;
    target.mTvOral = null;
    target.mTvNeck = null;
    target.mTvChestBreast = null;
    target.mTvLungsShizhen = null;
    target.mTvLungsChuzhen = null;
    target.mTvLungsKouzhen = null;
    target.mTvLungsTingzhen = null;
    target.mTvHeartShizhen = null;
    target.mTvHeartChuzhen = null;
    target.mTvHeartKouzhen = null;
    target.mTvHeartTingzhen = null;
    // The blood item rows are cleared here among the text fields, mirroring where the constructor
    // bound them; the order of these assignments has no effect.
    target.mRlBloodShizhen = null;
    target.mRlBloodChuzhen = null;
    target.mRlBloodTingzhen = null;
    target.mTvBloodShizhen = null;
    target.mTvBloodChuzhen = null;
    target.mTvBloodTingzhen = null;
    target.mTvFubuShizhen = null;
    target.mTvFubuChuzhen = null;
    target.mTvFubuGanzang = null;
    target.mTvFubuDannang = null;
    target.mTvFubuPizang = null;
    target.mTvFubuShenzang = null;
    target.mTvFubuShuniaoguan = null;
    target.mTvFubuKouzhen = null;
    target.mTvFubuTingzhen = null;
    target.mTvJizhuShizhi = null;
    target.mTvExternalGenitalia = null;
    target.mTvAnusRectum = null;
    target.mTvNaoNerves = null;
    target.mTvSensoryFunction = null;
    target.mTvMotorFunction = null;
    target.mTvNerveReflex = null;
    target.mTvZhaunkeQingkuang = null;
    target.mTvFuzhuJiancha = null;
    target.mTvZhongyiZhengduan = null;
    target.mTvXiyiZhengduan = null;
    // The fields paired with differently named ids are cleared by field name, so the id mismatch
    // plays no part here.
    target.tv_ryjl = null;
    target.tv_tgjc = null;
    target.tv_blfx = null;
    target.tv_other = null;
    target.tv_pingyu = null;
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
    target.et_juli_zhongxian = null;

    // Detaching the listener matters because each anonymous listener captured the fragment. While
    // a view still held one, the fragment would stay reachable from the view hierarchy even with
    // its fields nulled. The view field is nulled next, so this binding keeps no views either.
    viewVitalSignsTitle.setOnClickListener(null);
    viewVitalSignsTitle = null;
    viewGeneralSituationTitle.setOnClickListener(null);
    viewGeneralSituationTitle = null;
    viewGeneralSituation.setOnClickListener(null);
    viewGeneralSituation = null;
    viewSkinBodyTitle.setOnClickListener(null);
    viewSkinBodyTitle = null;
    viewSkinMucousMembrane.setOnClickListener(null);
    viewSkinMucousMembrane = null;
    viewLymphNode.setOnClickListener(null);
    viewLymphNode = null;
    viewHeadAndOrgans.setOnClickListener(null);
    viewHeadAndOrgans = null;
    viewHeadLu.setOnClickListener(null);
    viewHeadLu = null;
    viewEyes.setOnClickListener(null);
    viewEyes = null;
    viewNose.setOnClickListener(null);
    viewNose = null;
    viewOral.setOnClickListener(null);
    viewOral = null;
    viewNeckTitle.setOnClickListener(null);
    viewNeckTitle = null;
    viewNeck.setOnClickListener(null);
    viewNeck = null;
    viewChestTitle.setOnClickListener(null);
    viewChestTitle = null;
    viewChestBreast.setOnClickListener(null);
    viewChestBreast = null;
    viewLungsTitle.setOnClickListener(null);
    viewLungsTitle = null;
    viewLungsShizhen.setOnClickListener(null);
    viewLungsShizhen = null;
    viewLungsChuzhen.setOnClickListener(null);
    viewLungsChuzhen = null;
    viewLungsKouzhen.setOnClickListener(null);
    viewLungsKouzhen = null;
    viewLungsTingzhen.setOnClickListener(null);
    viewLungsTingzhen = null;
    viewHeartTitle.setOnClickListener(null);
    viewHeartTitle = null;
    viewHeartShizhen.setOnClickListener(null);
    viewHeartShizhen = null;
    viewHeartChuzhen.setOnClickListener(null);
    viewHeartChuzhen = null;
    viewHeartTingzhen.setOnClickListener(null);
    viewHeartTingzhen = null;
    viewBloodTitle.setOnClickListener(null);
    viewBloodTitle = null;
    viewAbdomenTitle.setOnClickListener(null);
    viewAbdomenTitle = null;
    viewSpinalLimbsTitle.setOnClickListener(null);
    viewSpinalLimbsTitle = null;
    viewAnusTitle.setOnClickListener(null);
    viewAnusTitle = null;
    viewNervousSystemTitle.setOnClickListener(null);
    viewNervousSystemTitle = null;
    viewSubjectSituationTitle.setOnClickListener(null);
    viewSubjectSituationTitle = null;
    viewFuzhuExamTitle.setOnClickListener(null);
    viewFuzhuExamTitle = null;
    viewChubuDiagnosisTitle.setOnClickListener(null);
    viewChubuDiagnosisTitle = null;
    viewBloodShizhen.setOnClickListener(null);
    viewBloodShizhen = null;
    viewBloodChuzhen.setOnClickListener(null);
    viewBloodChuzhen = null;
    viewBloodTingzhen.setOnClickListener(null);
    viewBloodTingzhen = null;
    // The click-only rows are reachable only through these fields, so they are detached and
    // forgotten here like the rest. Without this step they would keep listeners that still hold
    // the fragment.
    viewFubuShizhen.setOnClickListener(null);
    viewFubuShizhen = null;
    viewFubuChuzhen.setOnClickListener(null);
    viewFubuChuzhen = null;
    viewFubuGanzang.setOnClickListener(null);
    viewFubuGanzang = null;
    viewFubuDannang.setOnClickListener(null);
    viewFubuDannang = null;
    viewFubuPizang.setOnClickListener(null);
    viewFubuPizang = null;
    viewFubuShenzang.setOnClickListener(null);
    viewFubuShenzang = null;
    viewFubuShuniaoguang.setOnClickListener(null);
    viewFubuShuniaoguang = null;
    viewFubuKouzhen.setOnClickListener(null);
    viewFubuKouzhen = null;
    viewFubuTingzhen.setOnClickListener(null);
    viewFubuTingzhen = null;
    viewExternalGenitalia.setOnClickListener(null);
    viewExternalGenitalia = null;
    viewAnusRectum.setOnClickListener(null);
    viewAnusRectum = null;
    viewNaoNerves.setOnClickListener(null);
    viewNaoNerves = null;
    viewSensoryFunction.setOnClickListener(null);
    viewSensoryFunction = null;
    viewMotorFunction.setOnClickListener(null);
    viewMotorFunction = null;
    viewNerveReflex.setOnClickListener(null);
    viewNerveReflex = null;
    viewZhaunkeQingkuang.setOnClickListener(null);
    viewZhaunkeQingkuang = null;
    viewFuzhuJiancha.setOnClickListener(null);
    viewFuzhuJiancha = null;
    viewZhongyiZhengduan.setOnClickListener(null);
    viewZhongyiZhengduan = null;
    viewXiyiZhengduan.setOnClickListener(null);
    viewXiyiZhengduan = null;
    // Last of the 55 detach-and-forget pairs. After this line the binding holds no references, and
    // the fragment's fields written by the constructor are all null.
    viewJizhuShizhi.setOnClickListener(null);
    viewJizhuShizhi = null;
  }
}
