package com.telvoto.baselibrary.network.httpclient;

import android.content.Context;

import com.telvoto.baselibrary.utils.Base64utils;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A blocking form post in the API's encoding (field data: the JSON Base64-encoded twice); run it off the main thread. */
public class HttpClientUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static String sendPost(Context context, String url, String json) throws Exception {
        FormBody body = new FormBody.Builder()
                .add("data", Base64utils.getBase64(Base64utils.getBase64(json)))
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }
}
