/*
 * Binds the refresh layout, list, empty view and back button of a Fan_message screen into its
 * fields, and nulls them again on unbind. Lookups start from the window's decor view unless a
 * caller passes another root view.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.baselibrary.widget.EmptyView;
import com.telvoto.ccmtv.yun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class Fan_message_ViewBinding implements Unbinder {
  private Fan_message target;

  public Fan_message_ViewBinding(Fan_message target) {
    // The activity's content view must be in place before this runs, or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  public Fan_message_ViewBinding(Fan_message target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", ListView.class);
    // Uses the same raw int id as the Comment binding's empty view, looked up as an EmptyView.
    target.fan_nodata = Utils.findRequiredViewAsType(source, 2131298791, "field 'fan_nodata'", EmptyView.class);
    target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Fan_message target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated unbind throw instead of running again.
    this.target = null;

    target.refreshLayout = null;
    target.message_list = null;
    target.fan_nodata = null;
    target.arrow_back = null;
  }
}
