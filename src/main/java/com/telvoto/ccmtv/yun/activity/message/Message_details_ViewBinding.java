/*
 * Binds the arrow_back view of a Message_details activity into that activity's field, and unbind
 * later nulls it. Binding must come first, and unbind works only once.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.ccmtv.yun.R;

public class Message_details_ViewBinding implements Unbinder {
    private Message_details target;

    public Message_details_ViewBinding(Message_details target) {
        // The window's decor view is the search root, so the activity's content view should
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public Message_details_ViewBinding(Message_details target, View source) {
        this.target = target;
        target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        Message_details target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.arrow_back = null;
    }
}
