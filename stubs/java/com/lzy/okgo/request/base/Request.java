// Stand-in for OkGo's request base class (OkGo is not served by Maven Central), written for this
// project on OkHttp 3.12.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * One HTTP request of answer type T; R is the concrete request type returned by the builders.
 * execute() runs it off the main thread. A non-2xx answer or an IO failure reaches onError with
 * the exception set; for a non-2xx answer its message is the answer text when that is short, else
 * "HTTP code reason".
 */
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    /**
     * In this stub the request starts with only the given url, unlike OkGo, whose Request
     * constructor also takes the common headers and params set on OkGo and adds default
     * Accept-Language and User-Agent headers; here only the headers and params added through the
     * builder methods are sent.
     */
    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) this.headers.headersMap.putAll(headers.headersMap);
        return self();
    }

    public R params(String key, String value) {
        if (key != null && value != null) {
            if (!params.containsKey(key)) params.put(key, new ArrayList<String>());
            params.get(key).add(value);
        }
        return self();
    }

    /** The body, or null for a request without one (its params then go to the query string). */
    protected abstract RequestBody generateRequestBody();

    /** The OkHttp request: url, headers and body. */
    public okhttp3.Request generateRequest() {
        RequestBody body = generateRequestBody();
        HttpUrl httpUrl = HttpUrl.get(url);
        if (body == null && !params.isEmpty()) {
            HttpUrl.Builder b = httpUrl.newBuilder();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) b.addQueryParameter(e.getKey(), v);
            }
            httpUrl = b.build();
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(httpUrl);
        for (Map.Entry<String, String> h : headers.headersMap.entrySet()) builder.header(h.getKey(), h.getValue());
        if (tag != null) builder.tag(tag);
        return body == null ? builder.get().build() : builder.post(body).build();
    }

    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        okGo.runOnMain(() -> callback.onStart(this));
        final Call call;
        try {
            okhttp3.Request request = generateRequest();
            if (request.body() != null) {
                request = request.newBuilder().method(request.method(),
                        new CountingBody(request.body(), url, callback)).build();
            }
            call = okGo.getOkHttpClient().newCall(request);
        } catch (RuntimeException e) {
            deliver(Response.<T>error(e, null), callback);
            return;
        }
        okGo.runInBackground(() -> {
            okhttp3.Response raw = null;
            Response<T> result;
            okGo.track(call);
            try {
                raw = call.execute();
                if (raw.isSuccessful()) {
                    result = Response.success(callback.convertResponse(raw), raw);
                } else {
                    String text = raw.body() == null ? "" : raw.body().string();
                    String message = text.trim().isEmpty() || text.length() > 2000
                            ? "HTTP " + raw.code() + " " + raw.message() : text;
                    result = Response.error(new IOException(message), raw);
                }
            } catch (Throwable t) {
                result = Response.error(t, raw);
            } finally {
                if (raw != null) raw.close();
                okGo.untrack(call);
            }
            if (!call.isCanceled()) deliver(result, callback);
        });
    }

    private static <T> void deliver(final Response<T> result, final AbsCallback<T> callback) {
        OkGo.getInstance().runOnMain(() -> {
            if (result.isSuccessful()) callback.onSuccess(result);
            else callback.onError(result);
            callback.onFinish();
        });
    }

    /** Passes the body through, reporting sent bytes to uploadProgress (at most every 100 ms). */
    private static final class CountingBody extends RequestBody {
        private final RequestBody delegate;
        private final String url;
        private final AbsCallback<?> callback;

        CountingBody(RequestBody delegate, String url, AbsCallback<?> callback) {
            this.delegate = delegate;
            this.url = url;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                long sent;
                long lastPost;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    long now = System.currentTimeMillis();
                    // Upload progress is posted at most every 100 ms, plus once when the last byte
                    // is sent; OkGo's own progress body throttles on its Progress.REFRESH_TIME of
                    // 300 ms instead.
                    if (now - lastPost >= 100 || sent == total) {
                        lastPost = now;
                        post(sent, total);
                    }
                }
            });
            delegate.writeTo(counting);
            counting.flush();
        }

        private void post(long sent, long total) {
            final Progress p = new Progress();
            p.url = url;
            p.currentSize = sent;
            p.totalSize = total;
            p.fraction = total > 0 ? (float) sent / total : 0f;
            p.status = sent == total ? Progress.FINISH : Progress.LOADING;
            OkGo.getInstance().runOnMain(() -> callback.uploadProgress(p));
        }
    }
}
