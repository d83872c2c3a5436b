// Replacement for OkGo 3's callback base: written for this project from its callers (StringCallback and
// FileCallback). convertResponse runs on OkHttp's thread, the other methods on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {
    /** Before the request is sent: headers put in request.getHeaders().headersMap are sent with it. */
    public void onStart(Request<T, ? extends Request> request) {}

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {}

    /** After onSuccess or onError. */
    public void onFinish() {}

    public void uploadProgress(Progress progress) {}

    public void downloadProgress(Progress progress) {}

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
