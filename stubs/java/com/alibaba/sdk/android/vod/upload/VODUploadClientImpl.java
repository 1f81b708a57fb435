// Stand-in for the Alibaba Cloud VOD upload SDK's VODUploadClientImpl. The VOD service is not
// rebuilt here: start() sends each queued file, with its upload auth/address and VodInfo, as a
// multipart POST (file part "file") to the app's API server stand-in, path "vodupload" under the
// base the ccmtv.server setting names (as Urls does). The answer's "VideoId" becomes the result's
// video id. Callbacks (started, progress, succeed, finished, or failed with code
// "VodUploadFailed") arrive on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class VODUploadClientImpl implements VODUploadClient {
    /** Code passed to onUploadFailed when a file could not be sent or was refused. */
    public static final String CODE_FAILED = "VodUploadFailed";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo uploadFileInfo, String uploadAuth, String uploadAddress) {
        uploadFileInfo.uploadAuth = uploadAuth;
        uploadFileInfo.uploadAddress = uploadAddress;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath, vodInfo));
    }

    @Override
    public void start() {
        final List<UploadFileInfo> queued = new ArrayList<>(files);
        files.clear();
        new Thread(() -> {
            for (UploadFileInfo info : queued) {
                upload(info);
            }
        }, "vod-upload").start();
    }

    private void upload(UploadFileInfo info) {
        final VODUploadCallback cb = callback;
        if (cb == null) {
            return;
        }
        // the app sets auth and address from onUploadStarted, so wait for it to run
        final Object started = new Object();
        synchronized (started) {
            mainHandler.post(() -> {
                cb.onUploadStarted(info);
                synchronized (started) {
                    started.notifyAll();
                }
            });
            try {
                started.wait(10_000);
            } catch (InterruptedException e) {
                return;
            }
        }
        File file = new File(info.filePath);
        try {
            String base = System.getProperty("ccmtv.server", "http://127.0.0.1:8080/");
            VodInfo vod = info.vodInfo;
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("uploadAuth", String.valueOf(info.uploadAuth))
                    .addFormDataPart("uploadAddress", String.valueOf(info.uploadAddress))
                    .addFormDataPart("title", String.valueOf(vod.getTitle()))
                    .addFormDataPart("desc", String.valueOf(vod.getDesc()))
                    .addFormDataPart("cateId", String.valueOf(vod.getCateId()))
                    .addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file))
                    .build();
            Request request = new Request.Builder().url(base + "vodupload").post(body).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (!response.isSuccessful()) {
                    fail(cb, info, "HTTP " + response.code() + " " + text);
                    return;
                }
                long size = file.length();
                VodUploadResult result = new VodUploadResult(new JSONObject(text).optString("VideoId"));
                mainHandler.post(() -> {
                    cb.onUploadProgress(info, size, size);
                    cb.onUploadSucceed(info);
                    if (cb instanceof ResumableVODUploadCallback) {
                        ((ResumableVODUploadCallback) cb).onUploadFinished(info, result);
                    }
                });
            }
        } catch (Exception e) {
            fail(cb, info, e.toString());
        }
    }

    private void fail(VODUploadCallback cb, UploadFileInfo info, String message) {
        mainHandler.post(() -> cb.onUploadFailed(info, CODE_FAILED, message));
    }
}
