/*
 * Binds StudyScoreDetailsActivity's annotated views and back-arrow click from the window's decor
 * view, and clears them again in unbind. Every lookup is required, so the layout must contain each
 * of these ids or binding fails. Only the activity's own views are bound here; the dialog's views
 * are looked up by hand in ShowDialog.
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

public class StudyScoreDetailsActivity_ViewBinding implements Unbinder {
  private StudyScoreDetailsActivity target;

  private View arrowBackView;

  public StudyScoreDetailsActivity_ViewBinding(StudyScoreDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudyScoreDetailsActivity_ViewBinding(StudyScoreDetailsActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.arrow_back, "field 'arrowBack' and method 'onViewClicked'");
    target.arrowBack = Utils.castView(view, R.id.arrow_back, "field 'arrowBack'", LinearLayout.class);
    arrowBackView = view;
    // Taps are debounced before they reach onViewClicked, which closes the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.activityTitleName = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activityTitleName'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvTotalScore'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // The summary list is bound here; its adapter and click listener are attached later in
    // initview.
    target.myRecyclerview = Utils.findRequiredViewAsType(source, R.id.my_recyclerview, "field 'myRecyclerview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StudyScoreDetailsActivity target = this.target;
    // Single use: once unbind has cleared target, calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowBack = null;
    target.activityTitleName = null;
    target.tvDate = null;
    target.tvText = null;
    target.tvTotalScore = null;
    target.tvState = null;
    target.myRecyclerview = null;

    // The saved arrowBackView lets the click listener be removed after the target's fields are
    // nulled.
    arrowBackView.setOnClickListener(null);
    arrowBackView = null;
  }
}
