/*
 * Binds StudyScoreActivity's annotated view fields and its back-arrow click, and undoes that
 * binding in unbind. The one-argument constructor binds against the window's decor view. Every
 * lookup is required, so a layout without one of these ids fails at bind time. The back-arrow view
 * is kept in arrowBackView so unbind can remove its listener.
 */
package com.telvoto.ccmtv.yun.old.activity.rules_to_compensate.gp_exam;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout;

public class StudyScoreActivity_ViewBinding implements Unbinder {
  private StudyScoreActivity target;

  private View arrowBackView;

  public StudyScoreActivity_ViewBinding(StudyScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudyScoreActivity_ViewBinding(StudyScoreActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.arrow_back, "field 'arrowBack' and method 'onViewClicked'");
    target.arrowBack = Utils.castView(view, R.id.arrow_back, "field 'arrowBack'", LinearLayout.class);
    arrowBackView = view;
    // Taps pass through a debouncing listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.activityTitleName = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activityTitleName'", TextView.class);
    target.scoreRecyclerview = Utils.findRequiredViewAsType(source, R.id.score_recyclerview, "field 'scoreRecyclerview'", RecyclerView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", NodataEmptyLayout.class);
  }

  @Override
  public void unbind() {
    StudyScoreActivity target = this.target;
    // unbind works once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowBack = null;
    target.activityTitleName = null;
    target.scoreRecyclerview = null;
    target.layoutNodata = null;

    // The saved view lets the listener be detached after the target's fields are nulled.
    arrowBackView.setOnClickListener(null);
    arrowBackView = null;
  }
}
