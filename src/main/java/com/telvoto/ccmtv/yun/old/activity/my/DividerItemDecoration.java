package com.telvoto.ccmtv.yun.old.activity.my;

/**
 * The old screens' divider: {@link com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration}.
 */
public class DividerItemDecoration extends com.telvoto.baselibrary.widget.recyclerview.DividerItemDecoration {
    public DividerItemDecoration(int orientation, int color, int size) {
        super(orientation, color, size);
    }
}
