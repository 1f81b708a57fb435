/*
 * Fills four view fields of a New_message activity by looking each up by id under a root view: a
 * list, a text input, a title label and the back control. unbind nulls the same fields again. The
 * target field links the two steps: unbind works only after binding, and only once.
 */
package com.telvoto.ccmtv.yun.activity.message;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvoto.ccmtv.yun.R;

public class New_message_ViewBinding implements Unbinder {
    private New_message target;

    public New_message_ViewBinding(New_message target) {
        this(target, target.getWindow().getDecorView());
    }

    public New_message_ViewBinding(New_message target, View source) {
        this.target = target;
        // Each lookup finds the id under source and casts the view to the given class. The quoted
        // string names the field in the error raised if the view is missing.
        target.message_list = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'message_list'", ListView.class);
        target.editText1 = Utils.findRequiredViewAsType(source, R.id.editText1, "field 'editText1'", EditText.class);
        target.activity_title_name = Utils.findRequiredViewAsType(source, R.id.activity_title_name, "field 'activity_title_name'", TextView.class);
        target.arrow_back = Utils.findRequiredViewAsType(source, R.id.arrow_back, "field 'arrow_back'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        New_message target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later unbind call stops at the check above.
        this.target = null;
        target.message_list = null;
        target.editText1 = null;
        target.activity_title_name = null;
        target.arrow_back = null;
    }
}
