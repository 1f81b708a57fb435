/*
 * Links AlreadyBuyActivity's fields to views found under a root view, and sends clicks on the back
 * arrow and the filter bar to onViewClicked. The two clickable views are kept in fields so unbind
 * can remove their listeners after clearing every bound field.
 */
package com.telvoto.ccmtv.yun.activity.already_buy;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout;
import com.telvoto.ccmtv.yun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AlreadyBuyActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private AlreadyBuyActivity target;

  /**
   * The back arrow view, kept so unbind can remove its click listener.
   */
  private View view2131296595;

  /**
   * The filter bar view, kept so unbind can remove its click listener.
   */
  private View view2131298671;

  public AlreadyBuyActivity_ViewBinding(AlreadyBuyActivity target) {
    // Uses the activity window's decor view as the root that every id is searched under.
    this(target, target.getWindow().getDecorView());
  }

  public AlreadyBuyActivity_ViewBinding(final AlreadyBuyActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes the lookup throw, with a message naming the field and the method that
    // need it.
    view = Utils.findRequiredView(source, R.id.arrow_back, "field 'arrowBack' and method 'onViewClicked'");
    target.arrowBack = Utils.castView(view, R.id.arrow_back, "field 'arrowBack'", LinearLayout.class);
    view2131296595 = view;
    // A debouncing listener drops rapid repeat taps before forwarding the click to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.activityTitleName = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activityTitleName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_screening, "field 'llScreening' and method 'onViewClicked'");
    target.llScreening = Utils.castView(view, R.id.ll_screening, "field 'llScreening'", LinearLayout.class);
    view2131298671 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.telvoto.baselibrary.R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutNodata = Utils.findRequiredViewAsType(source, R.id.layout_nodata, "field 'layoutNodata'", NodataEmptyLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llAtView = Utils.findRequiredViewAsType(source, R.id.ll_at_view, "field 'llAtView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AlreadyBuyActivity target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowBack = null;
    target.activityTitleName = null;
    target.llScreening = null;
    target.etKeyword = null;
    target.recyclerView = null;
    target.layoutNodata = null;
    target.refreshLayout = null;
    target.llAtView = null;

    // Removing the listeners stops the views from keeping references to the activity through them.
    view2131296595.setOnClickListener(null);
    view2131296595 = null;
    view2131298671.setOnClickListener(null);
    view2131298671 = null;
  }
}
