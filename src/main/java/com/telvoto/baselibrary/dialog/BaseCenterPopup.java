/*
 * Center popup from the XPopup library whose content layout is passed in at construction instead
 * of being fixed by a subclass; notifyDataChanged is an empty hook for subclasses to refresh
 * views.
 */
package com.telvoto.baselibrary.dialog;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * 中心弹出类型的Popup
 */
public class BaseCenterPopup extends CenterPopupView {
    private Context context;
    private int layId;

    public BaseCenterPopup(Context context, int layId) {
        super(context);
        this.context = context;
        this.layId = layId;
    }

    @Override
    protected int getImplLayoutId() {
        return layId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    public void notifyDataChanged(){

    }
}
