// Stand-in for OkGo's FileCallback (OkGo is not served by Maven Central), written for this project.
package com.lzy.okgo.callback;

import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Saves the answer body as destFileName in destFileDir (created if missing) and delivers the File,
 * calling downloadProgress on the main thread while bytes arrive. A null name takes the last
 * segment of the url; a null folder is external storage's "download" folder.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String url = response.request().url().toString();
        File dir = new File(destFileDir != null ? destFileDir
                : Environment.getExternalStorageDirectory() + File.separator + "download");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create folder " + dir);
        String name = destFileName;
        // Without a given name, this stub takes only the url's last path segment and then a
        // timestamped name, while OkGo's own FileCallback first reads a name from the answer's
        // Content-Disposition header.
        if (name == null || name.isEmpty()) {
            List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (name.isEmpty()) name = "download_" + System.currentTimeMillis();
        }
        File file = new File(dir, name);
        okhttp3.ResponseBody body = response.body();
        if (body == null) throw new IOException("empty body");

        Progress progress = new Progress();
        progress.url = url;
        progress.folder = dir.getAbsolutePath();
        progress.fileName = name;
        progress.filePath = file.getAbsolutePath();
        progress.totalSize = body.contentLength();
        progress.status = Progress.LOADING;
        long lastPost = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                progress.currentSize += n;
                long now = System.currentTimeMillis();
                if (now - lastPost >= 200) {
                    lastPost = now;
                    post(progress, false);
                }
            }
        }
        if (progress.totalSize < 0) progress.totalSize = progress.currentSize;
        post(progress, true);
        return file;
    }

    private void post(Progress p, boolean done) {
        final Progress copy = new Progress();
        copy.url = p.url;
        copy.folder = p.folder;
        copy.fileName = p.fileName;
        copy.filePath = p.filePath;
        copy.totalSize = p.totalSize;
        copy.currentSize = p.currentSize;
        copy.fraction = done ? 1f : p.totalSize > 0 ? (float) p.currentSize / p.totalSize : 0f;
        copy.status = done ? Progress.FINISH : Progress.LOADING;
        OkGo.getInstance().runOnMain(() -> downloadProgress(copy));
    }
}
