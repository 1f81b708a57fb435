// Stand-in for OkGo's GetRequest (OkGo is not served by Maven Central), written for this project.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/** GET; params go to the query string. */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.RequestBody generateRequestBody() {
        return null;
    }
}
