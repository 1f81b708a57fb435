// Stand-in for OkGo's StringCallback (OkGo is not served by Maven Central), written for this project.
package com.lzy.okgo.callback;

/** Delivers the answer body as text. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? "" : body.string();
    }
}
