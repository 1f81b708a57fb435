// Stand-in for the XPopup library, written for this project (not the original library code).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * A full-screen popup layer shown in its own android.app.Dialog window.
 *
 * Subclasses give their content with getInnerLayoutId() (fills the whole layer) or
 * getImplLayoutId() (placed by the subclass: centre, bottom, near an anchor). show() is
 * asynchronous: the content is inflated and onCreate() runs on the next main-looper turn,
 * so callers may still configure the popup right after show().
 */
public class BasePopupView extends FrameLayout {
    private static final int DISMISSED = 0, PENDING = 1, SHOWN = 2;

    /** Options set by XPopup.Builder; defaults apply when the popup is shown directly. */
    public PopupInfo popupInfo = new PopupInfo();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            doShow();
        }
    };
    private int state = DISMISSED;
    private boolean created;
    private boolean downOutside;
    private Dialog dialog;
    private View implView;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Layout that fills the whole popup layer; 0 for none. */
    protected int getInnerLayoutId() {
        return 0;
    }

    /** Layout of the popup body, positioned by the subclass; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before onCreate(). */
    protected void initPopupContent() {
    }

    /** Called once, before the popup is first shown; the views can be looked up here. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** Maximum body width in px, 0 for none. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Maximum body height in px, 0 for none. */
    protected int getMaxHeight() {
        return popupInfo.maxHeight;
    }

    /** Fixed body width in px, 0 to keep the layout's own width. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Shows the popup (on the next main-looper turn). Does nothing if already showing. */
    public BasePopupView show() {
        if (state != DISMISSED) return this;
        state = PENDING;
        handler.post(showTask);
        return this;
    }

    /** True from show() until dismiss(). */
    public boolean isShow() {
        return state != DISMISSED;
    }

    /** Hides the popup and runs the dismiss callbacks; a pending show is cancelled. */
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        if (state == PENDING) {
            handler.removeCallbacks(showTask);
            state = DISMISSED;
            return;
        }
        if (state != SHOWN) return;
        state = DISMISSED;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (dialog != null) dialog.dismiss();
        onDismiss();
        if (popupInfo.callback != null) popupInfo.callback.onDismiss(this);
    }

    /** Dismisses the popup and releases its window. */
    public void destroy() {
        dismiss();
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        dialog = null;
    }

    private void doShow() {
        if (state != PENDING) return;
        Activity activity = findActivity(getContext());
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            state = DISMISSED;
            return;
        }
        createOnce();
        final PopupInfo info = popupInfo;
        if (info.callback != null) info.callback.beforeShow(this);
        setBackgroundColor(info.hasShadowBg ? 0x80000000 : Color.TRANSPARENT);
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
                @Override
                public void onBackPressed() {
                    if (popupInfo.dismissOnBackPressed) BasePopupView.this.dismiss();
                }
            };
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setSoftInputMode((info.moveUpToKeyboard
                    ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                    | (info.autoOpenSoftInput
                    ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
        }
        state = SHOWN;
        dialog.show();
        if (info.autoOpenSoftInput) {
            final EditText edit = findEditText(this);
            if (edit != null) {
                edit.requestFocus();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm != null) imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
                    }
                });
            }
        }
        onShow();
        if (info.callback != null) info.callback.onShow(this);
    }

    private void createOnce() {
        if (created) return;
        created = true;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int inner = getInnerLayoutId();
        if (inner != 0) {
            addView(inflater.inflate(inner, this, false), new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        int impl = getImplLayoutId();
        if (impl != 0) {
            implView = inflater.inflate(impl, this, false);
            LayoutParams lp = (LayoutParams) implView.getLayoutParams();
            if (getPopupWidth() > 0) lp.width = getPopupWidth();
            if (followsAnchor() && popupInfo.atView != null) {
                lp.gravity = Gravity.TOP | Gravity.START;
            } else {
                lp.gravity = implGravity();
                if (followsAnchor()) lp.topMargin += popupInfo.offsetY;
            }
            addView(implView, lp);
        }
        initPopupContent();
        onCreate();
    }

    /** Where the body goes when not anchored to a view. */
    int implGravity() {
        return Gravity.CENTER;
    }

    /** True for popups placed next to popupInfo.atView (or at offsetY from the top). */
    boolean followsAnchor() {
        return false;
    }

    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        super.measureChildWithMargins(child, widthSpec, widthUsed, heightSpec, heightUsed);
        if (child != implView) return;
        int maxW = getMaxWidth(), maxH = getMaxHeight();
        int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
        boolean capW = maxW > 0 && w > maxW, capH = maxH > 0 && h > maxH;
        if (capW || capH) {
            child.measure(MeasureSpec.makeMeasureSpec(capW ? maxW : w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(capH ? maxH : h, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View anchor = popupInfo.atView;
        if (implView == null || anchor == null || !followsAnchor()) return;
        // Below the anchor, left-aligned with it; above it when there is more room there.
        int[] a = new int[2], me = new int[2];
        anchor.getLocationOnScreen(a);
        getLocationOnScreen(me);
        int x = a[0] - me[0];
        int below = a[1] - me[1] + anchor.getHeight();
        int above = a[1] - me[1];
        int y = below + popupInfo.offsetY;
        if (y + implView.getHeight() > getHeight() && above > getHeight() - below) {
            y = above - implView.getHeight() - popupInfo.offsetY;
        }
        x = Math.max(0, Math.min(x, getWidth() - implView.getWidth()));
        y = Math.max(0, y);
        implView.setTranslationX(x - implView.getLeft());
        implView.setTranslationY(y - implView.getTop());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child consumed arrive here.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downOutside = !insideChild(event.getX(), event.getY());
        } else if (action == MotionEvent.ACTION_UP) {
            if (downOutside && popupInfo.dismissOnTouchOutside && !insideChild(event.getX(), event.getY())) {
                dismiss();
            }
            downOutside = false;
        }
        return true;
    }

    private boolean insideChild(float x, float y) {
        Rect r = new Rect();
        for (int i = 0; i < getChildCount(); i++) {
            View c = getChildAt(i);
            if (c.getVisibility() != VISIBLE) continue;
            c.getHitRect(r);
            if (r.contains((int) x, (int) y)) return true;
        }
        return false;
    }

    private static EditText findEditText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                EditText e = findEditText(g.getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
