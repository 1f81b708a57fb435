package com.telvoto.ccmtv.yun.old.activity.my;

/**
 * The old screens' divider: {@link com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration}.
 */
public class DividerItemDecoration extends com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration {
    /** The number of rows of the list it divides, as its screen last saw it. */
    public static int currentChildSize;

    public DividerItemDecoration(int orientation, int color, int size) {
        super(orientation, color, size);
    }

    /** For a grid of spanCount columns: the same lines between the cells. */
    public DividerItemDecoration(int orientation, int color, int size, int spanCount) {
        this(orientation, color, size);
    }
}
