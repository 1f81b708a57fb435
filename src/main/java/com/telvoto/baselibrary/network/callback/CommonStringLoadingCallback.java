package com.telvoto.baselibrary.network.callback;

import android.app.Activity;

import com.lxj.xpopup.core.BasePopupView;
import com.lzy.okgo.request.base.Request;
import com.telvoto.baselibrary.base.BaseActivity;
import com.telvoto.baselibrary.utils.RxActivityUtils;

/** A {@link CommonStringCallback} that shows the current screen's loading dialog while it waits. */
public class CommonStringLoadingCallback extends CommonStringCallback {
    private BaseActivity activity;

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        if (getLoadingView() == null) {
            activity = showLoading();
        }
    }

    /** A popup already on screen that stands for the wait (no loading dialog then); null for the dialog. */
    public BasePopupView getLoadingView() {
        return null;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        hideLoading(activity);
    }

    static BaseActivity showLoading() {
        Activity current = RxActivityUtils.currentActivity();
        if (current instanceof BaseActivity) {
            ((BaseActivity) current).showLoadingDialog();
            return (BaseActivity) current;
        }
        return null;
    }

    static void hideLoading(BaseActivity activity) {
        if (activity != null) {
            activity.hideLoadingDialog();
        }
    }
}
