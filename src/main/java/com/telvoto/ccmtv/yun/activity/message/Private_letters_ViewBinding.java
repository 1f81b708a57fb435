/*
 * Looks up three views of a Private_letters screen by resource id, stores them in its fields and
 * clears them again on unbind. Binding happens in the constructor; unbind can succeed only once
 * per instance.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.baselibrary.widget.EmptyView;
import com.telvoto.ccmtv.yun.R;

public class Private_letters_ViewBinding implements Unbinder {
  private Private_letters target;

  public Private_letters_ViewBinding(Private_letters target) {
    // The decor view is the window's root, so the lookups search the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  public Private_letters_ViewBinding(Private_letters target, View source) {
    this.target = target;

    // Missing ids or mismatched view types raise an error naming the quoted field.
    target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", ListView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.en_empty, "field 'mEmptyView'", EmptyView.class);
    target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Private_letters target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before clearing, so a second unbind hits the exception above.
    this.target = null;

    target.message_list = null;
    target.mEmptyView = null;
    target.arrow_back = null;
  }
}
