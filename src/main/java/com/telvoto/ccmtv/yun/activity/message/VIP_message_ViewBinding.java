/*
 * Binds a VIP_message screen's refresh layout, message list, title text and back button to views
 * found by id under a root view. unbind sets those fields back to null and releases the screen
 * reference.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.ccmtv.yun.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VIP_message_ViewBinding implements Unbinder {
  private VIP_message target;

  public VIP_message_ViewBinding(VIP_message target) {
    // The decor view is the window's top-level view, so the lookups search the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public VIP_message_ViewBinding(VIP_message target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", ListView.class);
    target.activity_title_name = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activity_title_name'", TextView.class);
    target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    VIP_message target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.message_list = null;
    target.activity_title_name = null;
    target.arrow_back = null;
  }
}
