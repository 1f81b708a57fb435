package com.telvoto.baselibrary.network.callback;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.telvoto.baselibrary.base.BaseActivity;

/** Callback of OkGoUtils' JSON posts: the reply reaches {@link #onSuccess(String)} as it is, with a loading dialog meanwhile. */
public abstract class CommonLoadingCallback extends StringCallback {
    private BaseActivity activity;

    public abstract void onSuccess(String result);

    @Override
    public void onSuccess(Response<String> response) {
        onSuccess(response.body());
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        super.onStart(request);
        activity = CommonStringLoadingCallback.showLoading();
    }

    @Override
    public void onFinish() {
        super.onFinish();
        CommonStringLoadingCallback.hideLoading(activity);
    }
}
