// Replacement for OkGo 3's Response: written for this project from its callers; the converted body or
// the failure, with OkHttp's call and response it came from.
package com.lzy.okgo.model;

import okhttp3.Call;
import okhttp3.Headers;

public final class Response<T> {
    private final T body;
    private final Throwable exception;
    private final Call rawCall;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawCall = rawCall;
        this.rawResponse = rawResponse;
    }

    public T body() { return body; }

    /** The HTTP status, -1 when no answer came. */
    public int code() { return rawResponse == null ? -1 : rawResponse.code(); }

    /** The answer's headers, null when no answer came. */
    public Headers headers() { return rawResponse == null ? null : rawResponse.headers(); }

    public Throwable getException() { return exception; }

    /** OkHttp's call (isCanceled() tells a cancelled one), null when none was made. */
    public Call getRawCall() { return rawCall; }
}
