/*
 * Assigns HisChannelActivity's bound view fields from views found under a root view, and routes
 * clicks on the back arrow and the ll_is_hide row to onViewClicked. The one-argument constructor
 * uses the window's decor view as the root. Every view is required, so a missing id makes the
 * lookup throw. unbind sets every bound field to null and removes both click listeners, and
 * calling it a second time throws IllegalStateException.
 */
package com.telvoto.ccmtv.yun.activity.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.telvoto.ccmtv.yun.R;
import com.telvoto.ccmtv.yun.old.widget.NodataEmptyLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HisChannelActivity_ViewBinding implements Unbinder {
  private HisChannelActivity target;

  private View arrowBackView;

  private View llIsHideView;

  public HisChannelActivity_ViewBinding(HisChannelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HisChannelActivity_ViewBinding(final HisChannelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.arrow_back, "field 'arrowBack' and method 'onViewClicked'");
    target.arrowBack = Utils.castView(view, R.id.arrow_back, "field 'arrowBack'", LinearLayout.class);
    // The view is kept so that unbind can detach its click listener later.
    arrowBackView = view;
    // Clicks pass through ButterKnife's DebouncingOnClickListener before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.activityTitleName = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activityTitleName'", TextView.class);
    target.etKeyword = Utils.findRequiredViewAsType(source, R.id.et_keyword, "field 'etKeyword'", EditText.class);
    target.labels = Utils.findRequiredViewAsType(source, R.id.labels, "field 'labels'", LabelsView.class);
    target.labelsKeshi = Utils.findRequiredViewAsType(source, R.id.labels_keshi, "field 'labelsKeshi'", LabelsView.class);
    target.hisChannelList = Utils.findRequiredViewAsType(source, R.id.his_channel_list, "field 'hisChannelList'", RecyclerView.class);
    target.ivIsHide = Utils.findRequiredViewAsType(source, R.id.iv_is_hide, "field 'ivIsHide'", ImageView.class);
    target.rlNodata1 = Utils.findRequiredViewAsType(source, R.id.rl_nodata1, "field 'rlNodata1'", NodataEmptyLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The same view is both stored in llIsHide and given the click listener, just as with the back
    // arrow above.
    view = Utils.findRequiredView(source, R.id.ll_is_hide, "field 'llIsHide' and method 'onViewClicked'");
    target.llIsHide = Utils.castView(view, R.id.ll_is_hide, "field 'llIsHide'", LinearLayout.class);
    llIsHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HisChannelActivity target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arrowBack = null;
    target.activityTitleName = null;
    target.etKeyword = null;
    target.labels = null;
    target.labelsKeshi = null;
    target.hisChannelList = null;
    target.ivIsHide = null;
    target.rlNodata1 = null;
    target.refreshLayout = null;
    target.llIsHide = null;

    // The listeners are removed because each one holds a reference to target.
    arrowBackView.setOnClickListener(null);
    arrowBackView = null;
    llIsHideView.setOnClickListener(null);
    llIsHideView = null;
  }
}
