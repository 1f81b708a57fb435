// Stand-in for OkGo's entry point (OkGo is not served by Maven Central), written for this project
// on OkHttp 3.12.
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Makes requests, runs them on daemon worker threads and hands results to the main thread. */
public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    private final Set<Call> calls = new HashSet<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "okgo-worker");
        t.setDaemon(true);
        return t;
    });

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** Cancels every running request, also one already reading its answer; it calls back nothing. */
    public void cancelAll() {
        synchronized (calls) {
            for (Call call : calls) call.cancel();
        }
    }

    /** Cancels the running requests made with tag(tag); like cancelAll, it calls back nothing. */
    public void cancelTag(Object tag) {
        synchronized (calls) {
            for (Call call : calls) if (tag.equals(call.request().tag())) call.cancel();
        }
    }

    /** Tracks a running call for cancelAll; call untrack(call) when it is done. */
    public void track(Call call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public void untrack(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /** Runs r now when on the main thread, else posts it to the main looper. */
    public void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public void runInBackground(Runnable r) {
        workers.execute(r);
    }
}
