/*
 * Binds four views of a Comment screen into its fields and clears them again through ButterKnife's
 * Unbinder contract. The one-argument constructor searches the activity window's decor view. After
 * unbind the fields are null, and the binding cannot be reused.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.baselibrary.widget.EmptyView;
import com.telvoto.ccmtv.yun.R;

public class Comment_ViewBinding implements Unbinder {
  private Comment target;

  public Comment_ViewBinding(Comment target) {
    // Searches the whole window hierarchy, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public Comment_ViewBinding(Comment target, View source) {
    this.target = target;

    target.activityTitleName = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activityTitleName'", TextView.class);
    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", ListView.class);
    // Passes a raw int id instead of an R constant, but it is still a required lookup.
    target.comment_nodata = Utils.findRequiredViewAsType(source, 2131298791, "field 'comment_nodata'", EmptyView.class);
    target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Comment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.activityTitleName = null;
    target.message_list = null;
    target.comment_nodata = null;
    target.arrow_back = null;
  }
}
