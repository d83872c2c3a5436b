// Replacement for OkGo 3's StringCallback: written for this project from its callers; the body as text.
package com.lzy.okgo.callback;

public abstract class StringCallback extends AbsCallback<String> {
    @Override public String convertResponse(okhttp3.Response response) throws Throwable {
        return response.body().string();
    }
}
