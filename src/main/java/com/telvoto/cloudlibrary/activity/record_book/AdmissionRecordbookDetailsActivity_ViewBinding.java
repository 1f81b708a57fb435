/*
 * Hands the activity its seven views, looked up by id in the window's decor view or in a given
 * root, and clears them again on unbind. Each lookup goes through Utils.findRequiredViewAsType,
 * which fails at bind time when an id is missing or has another view type; the quoted field text
 * only names the field in that error. Binding must come before the activity touches these fields.
 * unbind may run only once.
 */
package com.telvoto.cloudlibrary.activity.record_book;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.telvoto.baselibrary.widget.viewpager.NoScrollViewPager;
import com.telvoto.cloudlibrary.R;

/**
 * Binds the @BindView fields of AdmissionRecordbookDetailsActivity (ButterKnife finds this class by
 * name when BaseActivity binds the screen; no annotation processor runs in this build).
 */
public class AdmissionRecordbookDetailsActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null after unbind, which is how a second unbind is detected.
   */
  private AdmissionRecordbookDetailsActivity target;

  @UiThread
  public AdmissionRecordbookDetailsActivity_ViewBinding(AdmissionRecordbookDetailsActivity target) {
    // With no root given, the whole window is searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdmissionRecordbookDetailsActivity_ViewBinding(AdmissionRecordbookDetailsActivity target, View source) {
    this.target = target;

    // Each assignment writes straight into a non-private field of the activity, so the activity
    // must keep these fields visible to this package and with these types.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
    target.fl_title = Utils.findRequiredViewAsType(source, R.id.fl_title, "field 'fl_title'", FrameLayout.class);
    target.btn_next_step = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btn_next_step'", Button.class);
    target.btn_previous_step = Utils.findRequiredViewAsType(source, R.id.btn_previous_step, "field 'btn_previous_step'", Button.class);
    target.ll_save = Utils.findRequiredViewAsType(source, R.id.ll_save, "field 'll_save'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmissionRecordbookDetailsActivity target = this.target;
    // A second unbind throws instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding gives up its hold on the activity even as the
    // views are released.
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.arrow_back = null;
    target.fl_title = null;
    target.btn_next_step = null;
    target.btn_previous_step = null;
    target.ll_save = null;
  }
}
