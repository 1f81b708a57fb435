/*
 * Builds a 48dp white FrameLayout in code with three children: a back text on the left, a centred
 * single-line title, and a right-hand LinearLayout. That right group holds a text, an image and
 * any added actions. The text and image start hidden and appear once their setters give them
 * content. The group as a whole shows only after setRightVisible(true) or addAction, and
 * rightVisible mirrors its state for the two getters.
 */
package com.telvoto.baselibrary.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

/** Title bar of every BaseActivity: back on the left, title in the middle, text/image/actions on the right. */
public class CommonTitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightTextView;
    private final ImageView rightImageView;
    private final LinearLayout rightLayout;
    private boolean rightVisible;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = dp(48);
        setMinimumHeight(height);
        setBackgroundColor(Color.WHITE);

        leftView = new TextView(context);
        // The back label is plain text until setLeftImageResource swaps it for an icon.
        leftView.setText("返回");
        leftView.setTextColor(Color.parseColor("#333333"));
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(dp(14), 0, dp(14), 0);
        addView(leftView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        // The title is centred on the whole bar, not in the space between the side views.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.parseColor("#3897F9"));
        rightTextView.setPadding(dp(14), 0, dp(14), 0);
        rightImageView = new ImageView(context);
        rightImageView.setPadding(dp(12), 0, dp(12), 0);
        rightLayout.addView(rightTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        rightLayout.addView(rightImageView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height));
        addView(rightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
        rightTextView.setVisibility(GONE);
        rightImageView.setVisibility(GONE);
        // Hides the whole right group, so after setRightText alone the right side stays hidden
        // until it is made visible.
        setRightVisible(false);
    }

    private int dp(int value) {
        // Converts dp to pixels by density; for example, 48dp is 144px at density 3.0, and the
        // cast truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public String getTitle() {
        return titleView.getText().toString();
    }

    /** The bar as a screen's own layout holds it: back closes that screen. */
    public void setDefaultTitlebar(android.app.Activity activity) {
        // Only sets the back action; the title and right side are left unchanged.
        setLeftClickListener(v -> activity.finish());
    }

    public void setLeftVisible(boolean visible) {
        // INVISIBLE keeps the view's space while hiding it.
        leftView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setLeftImageResource(int resId) {
        // Clears the text so only the drawable shows at the left.
        leftView.setText("");
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    public void setRightVisible(boolean visible) {
        rightVisible = visible;
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean getRightVisible() {
        return rightVisible;
    }

    public boolean isRightVisible() {
        return rightVisible;
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightText(@StringRes int text) {
        setRightText(getResources().getString(text));
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightImageResource(int resId) {
        rightImageView.setImageResource(resId);
        rightImageView.setVisibility(VISIBLE);
    }

    public void setRightClickListener(OnClickListener listener) {
        // One listener serves both the right text and the image; added actions keep their own.
        rightTextView.setOnClickListener(listener);
        rightImageView.setOnClickListener(listener);
    }

    /** Adds an action at the right end and shows the right side. */
    public View addAction(Action action) {
        ImageView view = new ImageView(getContext());
        view.setImageResource(action.getDrawable());
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(action::performAction);
        // Each action is appended after the text and image at the same 48dp height; the returned
        // view lets the caller change or remove it.
        rightLayout.addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(48)));
        setRightVisible(true);
        return view;
    }

    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    /**
     * Stores the icon for getDrawable, so subclasses implement only performAction, which receives
     * the tapped view.
     */
    public abstract static class ImageAction implements Action {
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        public int getDrawable() {
            return drawable;
        }
    }
}
