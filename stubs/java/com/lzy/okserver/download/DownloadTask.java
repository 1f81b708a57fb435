// Stand-in for OkServer's DownloadTask (OkServer is not served by Maven Central), written for this
// project on OkHttp 3.12.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * One download into progress.folder/progress.fileName. start() queues it on OkDownload's pool; a
 * paused or failed task resumes with an HTTP Range request when the partial file is intact.
 * Listeners get onStart, onProgress (at most every 300 ms and on status changes), then onFinish or
 * onError, on the main thread.
 */
public class DownloadTask {
    public final Progress progress;
    private final Request<File, ? extends Request> request;
    private final LinkedHashMap<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private volatile int run; // bumped by each start/pause/remove: a worker of an older run stops
    private Call call;

    public DownloadTask(String tag, Request<File, ? extends Request> request) {
        this.request = request;
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getUrl();
        progress.folder = OkDownload.getInstance().getFolder();
        progress.status = Progress.NONE;
    }

    /** A task for a saved record; downloads a plain GET of progress.url. */
    public DownloadTask(Progress progress) {
        this.request = null;
        this.progress = progress;
        if (progress.status == Progress.LOADING || progress.status == Progress.WAITING) {
            progress.status = Progress.PAUSE;
        }
    }

    public DownloadTask fileName(String fileName) {
        progress.fileName = fileName;
        return this;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Keeps the record in DownloadManager. */
    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    /** Adds the listener, replacing one registered under the same tag. */
    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.put(listener.tag != null ? listener.tag : listener, listener);
            }
        }
        return this;
    }

    /** Queues the download unless it is waiting, loading or finished. */
    public void start() {
        final int myRun;
        synchronized (this) {
            int s = progress.status;
            if (s == Progress.WAITING || s == Progress.LOADING || s == Progress.FINISH) return;
            progress.status = Progress.WAITING;
            progress.exception = null;
            myRun = ++run;
        }
        OkDownload.getInstance().getThreadPool().execute(() -> download(myRun));
    }

    /** Stops a waiting or loading download; the partial file stays for a later start(). */
    public void pause() {
        synchronized (this) {
            int s = progress.status;
            if (s != Progress.WAITING && s != Progress.LOADING) return;
            progress.status = Progress.PAUSE;
            stopRun();
        }
        notifyListeners(l -> l.onProgress(progress));
    }

    /** Deletes the partial file and downloads again from the start. */
    public void restart() {
        synchronized (this) {
            stopRun();
            progress.status = Progress.NONE;
            progress.currentSize = 0;
            progress.totalSize = -1;
            progress.fraction = 0;
            File file = file();
            if (file != null) file.delete();
        }
        start();
    }

    /** Same as remove(deleteFile) deleting the file only when the download is not finished. */
    public DownloadTask remove() {
        return remove(progress.status != Progress.FINISH);
    }

    /** Stops the task and forgets it (OkDownload and DownloadManager), then calls onRemove. */
    public DownloadTask remove(boolean deleteFile) {
        synchronized (this) {
            stopRun();
            if (progress.status != Progress.FINISH) progress.status = Progress.NONE;
        }
        OkDownload.getInstance().forget(progress.tag);
        DownloadManager.getInstance().delete(progress.tag);
        File file = file();
        if (deleteFile && file != null) file.delete();
        notifyListeners(l -> l.onRemove(progress));
        synchronized (listeners) {
            listeners.clear();
        }
        return this;
    }

    private void stopRun() {
        run++;
        if (call != null) call.cancel();
        call = null;
    }

    private File file() {
        if (progress.fileName == null || progress.folder == null) return null;
        return new File(progress.folder, progress.fileName);
    }

    private void download(int myRun) {
        try {
            File file = transfer(myRun);
            if (file == null) return;
            notifyListeners(l -> l.onProgress(progress));
            notifyListeners(l -> l.onFinish(file, progress));
        } catch (Throwable t) {
            synchronized (this) {
                if (myRun != run) return;
                progress.status = Progress.ERROR;
                progress.exception = t;
                call = null;
            }
            notifyListeners(l -> l.onError(progress));
        }
    }

    /** The finished file, or null when this run was paused, restarted or removed meanwhile. */
    private File transfer(int myRun) throws IOException {
        File file;
        long start;
        Call myCall;
        synchronized (this) {
            if (myRun != run || progress.status != Progress.WAITING) return null;
            progress.status = Progress.LOADING;
            if (progress.fileName == null || progress.fileName.isEmpty()) {
                List<String> segments = okhttp3.HttpUrl.get(progress.url).pathSegments();
                String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
                progress.fileName = last.isEmpty() ? "download_" + Math.abs(progress.tag.hashCode()) : last;
            }
            file = file();
            progress.filePath = file.getAbsolutePath();
            start = file.isFile() && progress.currentSize > 0 && file.length() == progress.currentSize
                    ? progress.currentSize : 0;
            okhttp3.Request base = request != null ? request.generateRequest()
                    : new okhttp3.Request.Builder().url(progress.url).build();
            okhttp3.Request.Builder builder = base.newBuilder();
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            myCall = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
            call = myCall;
        }
        notifyListeners(l -> l.onStart(progress));
        try (okhttp3.Response response = myCall.execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " " + response.message());
            ResponseBody body = response.body();
            if (body == null) throw new IOException("empty body");
            boolean append = start > 0 && response.code() == 206;
            long offset = append ? start : 0;
            long length = body.contentLength();
            progress.totalSize = length < 0 ? -1 : offset + length;
            progress.currentSize = offset;
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create folder " + dir);
            long lastPost = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (myRun != run) return null;
                    out.write(buffer, 0, n);
                    progress.currentSize += n;
                    if (progress.totalSize > 0) progress.fraction = (float) progress.currentSize / progress.totalSize;
                    long now = System.currentTimeMillis();
                    if (now - lastPost >= 300) {
                        lastPost = now;
                        notifyListeners(l -> l.onProgress(progress));
                    }
                }
            }
        }
        synchronized (this) {
            if (myRun != run) return null;
            progress.totalSize = progress.currentSize;
            progress.fraction = 1f;
            progress.status = Progress.FINISH;
            call = null;
        }
        return file;
    }

    private interface Event {
        void on(DownloadListener listener);
    }

    /** Calls the listeners registered now, on the main thread. */
    private void notifyListeners(Event event) {
        final List<DownloadListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners.values());
        }
        OkGo.getInstance().runOnMain(() -> {
            for (DownloadListener l : copy) event.on(l);
        });
    }
}
