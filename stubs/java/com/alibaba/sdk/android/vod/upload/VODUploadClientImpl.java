// Stand-in for the Alibaba Cloud VOD upload SDK's VODUploadClientImpl. The VOD upload service is
// not rebuilt here, so this client uploads nothing: start() reports each queued file as started
// and then failed, with code "VodUploadUnavailable" and a message saying why, on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl implements VODUploadClient {
    /** Code passed to onUploadFailed for every file. */
    public static final String CODE_UNAVAILABLE = "VodUploadUnavailable";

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
        mainHandler.post(() -> {
            if (callback == null) {
                return;
            }
            for (UploadFileInfo info : queued) {
                callback.onUploadStarted(info);
                callback.onUploadFailed(info, CODE_UNAVAILABLE,
                        "The VOD upload service is not available in this build; "
                                + info.filePath + " was not uploaded.");
            }
        });
    }
}
