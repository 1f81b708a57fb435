/*
 * Non-cancelable dialog explaining a permission request: the layout and button listeners are set
 * up in the constructor, and the title and explanation text are filled in onStart from the
 * caller's two strings. Cancel dismisses the dialog; continue only calls onViewClick, so the
 * subclass decides whether to dismiss.
 */
package com.telvoto.baselibrary.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.telvoto.baselibrary.R;

public abstract class PermissionDialog extends AppCompatDialog {
    private TextView permiss_title, permiss_content;

    private String title;
    private String content;

    public PermissionDialog(Context context, String title, String content) {
        // Delegation runs init before title and content are assigned; this works because the text
        // is set later in onStart.
        this(context, 0);
        this.title = title;
        this.content = content;
    }

    public PermissionDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        //设置点击外侧不消失
        setCancelable(false);
        setContentView(R.layout.dialog_permission_view);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        permiss_title = findViewById(R.id.permiss_title);
        permiss_content = findViewById(R.id.permiss_content);
        TextView permiss_cancel = findViewById(R.id.permiss_cancel);
        TextView permiss_continue = findViewById(R.id.permiss_continue);

        if (permiss_cancel != null) {
            permiss_cancel.setOnClickListener(v -> dismiss());
        }
        if (permiss_continue != null) {
            permiss_continue.setOnClickListener(v -> onViewClick());
        }

    }

    protected abstract void onViewClick();

    @Override
    protected void onStart() {
        super.onStart();
        permiss_title.setText(String.format("ExampleApp将使用\"%s\"", title));
        // %2$s places content in the first slot and %1$s places title in the second, so the
        // argument order differs from the order in the sentence.
        permiss_content.setText(String.format("为了您使用%2$s等服务，请允许ExampleApp访问%1$s，你可以通过系统\"设置\"进行权限管理。",
                title, content));
    }


}
