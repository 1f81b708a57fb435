// Stand-in for OkGo's callback base (OkGo is not served by Maven Central), written for this project.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of Request.execute. All on* and *Progress methods run on the main thread: onStart,
 * then onSuccess or onError, then onFinish. convertResponse runs on a worker thread; whatever it
 * throws reaches onError as the Response's exception.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable e = response == null ? null : response.getException();
        if (e != null) e.printStackTrace();
    }

    public void onFinish() {
    }

    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }

    /** Turns a successful (2xx) HTTP answer into the body type; called off the main thread. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
