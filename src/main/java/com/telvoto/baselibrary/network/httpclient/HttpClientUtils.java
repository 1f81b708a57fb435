package com.telvoto.baselibrary.network.httpclient;

import android.content.Context;
import android.os.Build;

import com.lzy.okgo.OkGo;
import com.telvoto.baselibrary.utils.Base64utils;
import com.telvoto.baselibrary.utils.Utils;

import org.json.JSONObject;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Blocking form post for the old screens (call it off the main thread). The fields are those
 * OkGoUtils.post sends: data and datacheck, each JSON encoded twice with Base64.
 */
public class HttpClientUtils {

    /** Returns the reply's body, or null when the request fails. */
    public static String sendPost(Context context, String url, String json) {
        try {
            JSONObject dataCheckObj = new JSONObject();
            if (new JSONObject(json).has("uid")) {
                dataCheckObj.put("userAccount", Utils.getAccount());
                dataCheckObj.put("password", Utils.getPassword());
                dataCheckObj.put("mobphone", Utils.getPhone());
                dataCheckObj.put("sourceflag", Utils.getLogin_type());
            }
            dataCheckObj.put("version", Utils.packageName());
            dataCheckObj.put("model", Build.BRAND + Build.MODEL);
            dataCheckObj.put("systemversion", Build.VERSION.RELEASE);
            dataCheckObj.put("source", "Android");
            FormBody body = new FormBody.Builder()
                    .add("data", Base64utils.getBase64(Base64utils.getBase64(json)))
                    .add("datacheck", Base64utils.getBase64(Base64utils.getBase64(dataCheckObj.toString())))
                    .build();
            try (Response response = OkGo.getInstance().getOkHttpClient()
                    .newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                return response.isSuccessful() && response.body() != null ? response.body().string() : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
