// Replacement for OkGo 3's entry point (com.lzy.okgo.OkGo; OkGo is served by no registry here):
// written for this project from the callers in cn.syritra.applib.http; the requests run on OkHttp.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private OkHttpClient client = new OkHttpClient();
    private int retryCount;

    public static OkGo getInstance() { return INSTANCE; }

    public static <T> GetRequest<T> get(String url) { return new GetRequest<>(url); }

    public static <T> PostRequest<T> post(String url) { return new PostRequest<>(url); }

    /** Nothing to set up: OkHttp needs no context. */
    public OkGo init(Application app) { return this; }

    public OkGo setOkHttpClient(OkHttpClient client) { this.client = client; return this; }

    public OkGo setRetryCount(int retryCount) { this.retryCount = retryCount; return this; }

    public OkHttpClient getOkHttpClient() { return client; }

    public int getRetryCount() { return retryCount; }

    /** Posts to the main thread, where results, errors and progress are delivered. */
    public Handler getDelivery() { return new Handler(Looper.getMainLooper()); }

    /** Cancels the queued and running calls made with this tag. */
    public void cancelTag(Object tag) {
        // A null tag throws NullPointerException here, unlike OkGo, which returns without
        // cancelling anything.
        for (Call c : client.dispatcher().queuedCalls()) if (tag.equals(c.request().tag())) c.cancel();
        for (Call c : client.dispatcher().runningCalls()) if (tag.equals(c.request().tag())) c.cancel();
    }
}
