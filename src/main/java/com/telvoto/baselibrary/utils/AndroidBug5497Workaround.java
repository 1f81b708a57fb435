/*
 * Listens to every global layout of the page's first content view and resizes that view to the
 * visible window height while a large part of the window is covered. It must be called after the
 * content view is set, and the instance lives on through its listener.
 */
package com.telvoto.baselibrary.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/** Keeps a full-screen page's content above the soft keyboard: the content shrinks to the visible area. */
public class AndroidBug5497Workaround {
    private final View child;
    private final FrameLayout.LayoutParams params;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        params = child == null ? null : (FrameLayout.LayoutParams) child.getLayoutParams();
        if (child != null) {
            child.getViewTreeObserver().addOnGlobalLayoutListener(this::resize);
        }
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        int usableHeight = r.bottom - r.top;
        if (usableHeight != usableHeightPrevious) {
            int full = child.getRootView().getHeight();
            // More than a quarter of the root height covered counts as the keyboard being up. With
            // root 2000 and visible 1200, 800 > 500, so the height becomes 1200; with visible
            // 1900, only 100 is covered, so the height goes back to MATCH_PARENT.
            params.height = full - usableHeight > full / 4 ? usableHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
