// Stand-in for OkServer's download manager (OkServer is not served by Maven Central), written for
// this project on OkHttp 3.12. Tasks live in memory for the life of the process.
package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Download tasks by tag, run on a pool of 3 daemon threads (threadPool.corePoolSize changes it). */
public final class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final LinkedHashMap<String, DownloadTask> tasks = new LinkedHashMap<>();
    private final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(3, 64, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "okdownload");
                t.setDaemon(true);
                return t;
            });
    private volatile String folder;

    private OkDownload() {
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /**
     * The unfinished task under tag if there is one (it keeps its state and listeners), else a new
     * task downloading request into the current folder.
     */
    public static DownloadTask request(String tag, Request<File, ? extends Request> request) {
        synchronized (INSTANCE) {
            DownloadTask task = INSTANCE.tasks.get(tag);
            if (task == null || task.progress.status == Progress.FINISH) {
                task = new DownloadTask(tag, request);
                INSTANCE.tasks.put(tag, task);
            }
            return task;
        }
    }

    /** The tasks of the given records, made (not started) for records that have none yet. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> list = new ArrayList<>();
        synchronized (INSTANCE) {
            for (Progress p : progressList) {
                DownloadTask task = INSTANCE.tasks.get(p.tag);
                if (task == null) {
                    task = new DownloadTask(p);
                    INSTANCE.tasks.put(p.tag, task);
                }
                list.add(task);
            }
        }
        return list;
    }

    /** Folder of tasks made from now on; default external storage's "download" folder. */
    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        String f = folder;
        return f != null ? f : Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public synchronized DownloadTask getTask(String tag) {
        return tasks.get(tag);
    }

    public synchronized boolean hasTask(String tag) {
        return tasks.containsKey(tag);
    }

    /** Stops and forgets the task (see DownloadTask.remove(false)); the file stays. */
    public DownloadTask removeTask(String tag) {
        DownloadTask task = getTask(tag);
        if (task != null) task.remove(false);
        return task;
    }

    public void startAll() {
        for (DownloadTask task : snapshot()) task.start();
    }

    public void pauseAll() {
        for (DownloadTask task : snapshot()) task.pause();
    }

    private synchronized List<DownloadTask> snapshot() {
        return new ArrayList<>(tasks.values());
    }

    /** Called by DownloadTask.remove. */
    public synchronized void forget(String tag) {
        tasks.remove(tag);
    }
}
