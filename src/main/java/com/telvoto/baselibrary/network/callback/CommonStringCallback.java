package com.telvoto.baselibrary.network.callback;

import android.text.TextUtils;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.telvoto.baselibrary.toast.UIToast;

import org.json.JSONObject;

/**
 * Callback of OkGoUtils.post: a reply whose "code" is not 200 or whose "status" is not 1 is a
 * refusal and goes to {@link #onError(Response)} with the reply as the exception's message;
 * any other reply reaches {@link #onSuccess(String)}.
 */
public class CommonStringCallback extends StringCallback {

    /** The server's refusal; its message is the whole reply. */
    public static class ServerException extends Exception {
        public ServerException(String body) {
            super(body);
        }
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        if (isRefusal(body)) {
            onError(Response.<String>error(new ServerException(body), response.getRawResponse()));
        } else {
            onSuccess(body);
        }
    }

    protected void onSuccess(String result) {
    }

    @Override
    public void onError(Response<String> response) {
        super.onError(response);
        String message = errorMessage(response);
        if (!TextUtils.isEmpty(message)) {
            UIToast.showMessage(message);
        }
    }

    static boolean isRefusal(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            return (reply.has("code") && reply.optInt("code") != 200)
                    || (reply.has("status") && reply.optInt("status") != 1);
        } catch (Exception e) {
            return false;
        }
    }

    /** The server's errorMessage (top level or in data), else the failure's own message. */
    static String errorMessage(Response<String> response) {
        Throwable e = response == null ? null : response.getException();
        if (e == null) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(e.getMessage());
            if (reply.has("errorMessage")) {
                return reply.getString("errorMessage");
            }
            JSONObject data = reply.optJSONObject("data");
            return data != null ? data.optString("errorMessage", null) : null;
        } catch (Exception notJson) {
            return e instanceof ServerException ? null : e.getMessage();
        }
    }
}
