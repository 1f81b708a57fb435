// Stand-in for the Aliyun media downloader (the VOD service is not rebuilt here): prepare()
// reports, on the main thread, that the VOD download service is unavailable; nothing is fetched.
package com.aliyun.downloader;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.VidSts;

/** Downloads a VOD video by id into a folder. */
public class AliMediaDownloader {
    /** Error code reported by prepare(). */
    public static final int CODE_UNAVAILABLE = -1;

    public interface OnPreparedListener {
        void onPrepared(MediaInfo mediaInfo);
    }

    public interface OnProgressListener {
        void onDownloadingProgress(int percent);

        void onProcessingProgress(int percent);
    }

    public interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    public interface OnCompletionListener {
        void onCompletion();
    }

    private String saveDir;
    private OnErrorListener errorListener;

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnProgressListener(OnProgressListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void prepare(VidSts vidSts) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (errorListener != null) {
                errorListener.onError(new ErrorInfo(CODE_UNAVAILABLE, "VOD download service not available",
                        "vid " + vidSts.getVid() + " into " + saveDir));
            }
        });
    }

    public void selectItem(int index) {
    }

    public void start() {
    }
}
