/*
 * Binds the fields of a Select_staff screen to views found by resource id under a root view, and
 * clears them again in unbind. The one-argument constructor passes the activity window's decor
 * view as that root to the two-argument one, which does the lookups. unbind must come after
 * construction and works only once.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.baselibrary.widget.listview.MyListView;
import com.telvoto.ccmtv.yun.R;

public class Select_staff_ViewBinding implements Unbinder {
  private Select_staff target;

  public Select_staff_ViewBinding(Select_staff target) {
    this(target, target.getWindow().getDecorView());
  }

  public Select_staff_ViewBinding(Select_staff target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not the given class. The
    // quoted string names the field in that error message.
    target.select_staff_list_m = Utils.findRequiredViewAsType(source, R.id.select_staff_list_m, "field 'select_staff_list_m'", MyListView.class);
    target.select_staff_list_x = Utils.findRequiredViewAsType(source, R.id.select_staff_list_x, "field 'select_staff_list_x'", MyListView.class);
    target.m_text = Utils.findRequiredViewAsType(source, R.id.m_text, "field 'm_text'", TextView.class);
    target.m_down = Utils.findRequiredViewAsType(source, R.id.m_down, "field 'm_down'", TextView.class);
    target.x_text = Utils.findRequiredViewAsType(source, R.id.x_text, "field 'x_text'", TextView.class);
    target.x_down = Utils.findRequiredViewAsType(source, R.id.x_down, "field 'x_down'", TextView.class);
    target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
    target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Select_staff target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored reference before clearing the fields makes any later unbind call fail at
    // the null check.
    this.target = null;

    target.select_staff_list_m = null;
    target.select_staff_list_x = null;
    target.m_text = null;
    target.m_down = null;
    target.x_text = null;
    target.x_down = null;
    target.editText1 = null;
    target.arrow_back = null;
  }
}
