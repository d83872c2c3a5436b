// Replacement for OkGo 3's base request (com.lzy.okgo.request.base.Request): written for this project from
// its callers. execute() runs onStart, then sends the call with OkHttp's enqueue; the result, error and
// onFinish come back on the main thread.
package com.lzy.okgo.request.base;

import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {
    protected final String url;
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private final HttpHeaders headers = new HttpHeaders();
    private Object tag;

    protected Request(String url) { this.url = url; }

    public R tag(Object tag) { this.tag = tag; return (R) this; }

    /** Adds the map's entries; a null map and null values are left out. */
    public R params(Map<String, String> map) {
        if (map != null) for (Map.Entry<String, String> e : map.entrySet()) if (e.getValue() != null) params.put(e.getKey(), e.getValue());
        return (R) this;
    }

    public R headers(String key, String value) { headers.headersMap.put(key, value); return (R) this; }

    public Object getTag() { return tag; }

    public String getUrl() { return url; }

    public Map<String, String> getParams() { return params; }

    public HttpHeaders getHeaders() { return headers; }

    public abstract String getMethod();

    protected abstract HttpUrl httpUrl();

    /** The request body, null for none. */
    protected abstract RequestBody body();

    public void execute(final AbsCallback<T> callback) {
        Runnable start = () -> {
            callback.onStart(this);
            Call call;
            try {
                okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(httpUrl()).tag(tag);
                for (Map.Entry<String, String> e : headers.headersMap.entrySet()) b.header(e.getKey(), e.getValue());
                RequestBody body = body();
                call = OkGo.getInstance().getOkHttpClient().newCall(b.method(getMethod(), body == null ? null : new ProgressBody(body, callback)).build());
            } catch (Exception e) {
                deliver(callback, new Response<T>(null, e, null, null));
                return;
            }
            call.enqueue(new Result(callback));
        };
        if (Looper.myLooper() == Looper.getMainLooper()) start.run();
        else OkGo.getInstance().getDelivery().post(start);
    }

    private static <T> void deliver(AbsCallback<T> callback, Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.getException() == null) callback.onSuccess(response);
            else callback.onError(response);
            callback.onFinish();
        });
    }

    /** Turns OkHttp's answer into the callback's body (on OkHttp's thread), retrying failures setRetryCount times. */
    private static final class Result<T> implements Callback {
        private final AbsCallback<T> callback;
        private int retries = OkGo.getInstance().getRetryCount();

        Result(AbsCallback<T> callback) { this.callback = callback; }

        @Override public void onFailure(Call call, IOException e) {
            // Any IOException is retried here, whereas OkGo's own request retries only socket
            // timeouts.
            if (!call.isCanceled() && retries-- > 0) call.clone().enqueue(this);
            else deliver(callback, new Response<T>(null, e, call, null));
        }

        @Override public void onResponse(Call call, okhttp3.Response raw) {
            try {
                // Every status outside 200–299 becomes an HttpException error here; OkGo's own
                // request fails only on 404 and 5xx and hands other codes to convertResponse.
                if (!raw.isSuccessful()) throw new HttpException(raw.code(), raw.message());
                deliver(callback, new Response<>(callback.convertResponse(raw), null, call, raw));
            } catch (Throwable t) {
                deliver(callback, new Response<T>(null, t, call, raw));
            } finally {
                raw.close();
            }
        }
    }

    /** Reports upload progress of the bytes OkHttp sends. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final AbsCallback<?> callback;

        ProgressBody(RequestBody body, AbsCallback<?> callback) { this.body = body; this.callback = callback; }

        @Override public MediaType contentType() { return body.contentType(); }

        @Override public long contentLength() throws IOException { return body.contentLength(); }

        @Override public void writeTo(BufferedSink sink) throws IOException {
            if (sink instanceof Buffer) { // a copy into memory (the logging interceptor), not the upload
                body.writeTo(sink);
                return;
            }
            final Progress progress = new Progress(contentLength());
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                @Override public void write(Buffer source, long count) throws IOException {
                    super.write(source, count);
                    final Progress p = progress.add(count);
                    if (p != null) OkGo.getInstance().getDelivery().post(() -> callback.uploadProgress(p));
                }
            });
            body.writeTo(counting);
            counting.flush();
        }
    }
}
