/*
 * Adapts the library's own callbacks to OkGo callbacks. The two factory methods wrap a
 * LibJsonCallback or a LibFileCallback in a private StringCallback or FileCallback subclass, and
 * return null when given null. Each OkGo event goes through a shared static helper that logs under
 * the "http" tag and then calls the library callback, so JSON and file requests report in the same
 * way. onStart stores the request on the library callback, and onSuccess stores the response
 * before passing on its body.
 */
package cn.syritra.applib.http;

import cn.syritra.applib.http.exception.LibHttpCancelException;
import cn.syritra.applib.log.LogUtils;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.util.Map;

/**
 * Callback工厂<br>
 * 将okgo的Callback转成库自定义的Callback
 */
final class CallbackFactory
{
    private static final String TAG = "http";
    private CallbackFactory() {}

    /**
     * Json字符串回调的工厂
     *
     * @param libCallback 库回调
     * @return okgo回调
     */
    static StringCallback createStringCallback(final LibJsonCallback libCallback)
    {
        return libCallback == null ? null : new StringFactoryCallback(libCallback);
    }

    /**
     * 下载文件返回回调的工厂
     *
     * @param libCallback 库回调
     * @return okgo回调
     */
    static FileCallback createFileCallback(final LibFileCallback libCallback)
    {
        return libCallback == null ? null : new FileFactoryCallback(libCallback);
    }

    //region 各回调方法封装
    //region 下载回调用方法封装 region
    private static void dealFileProgress(Progress progress, LibFileCallback callback)
    {
        // A fraction of 0.25 logs as "progress:25.0%". The library callback receives raw byte
        // counts instead, with the total first.
        LogUtils.d(TAG, "progress:" + progress.fraction*100 + "%");
        callback.progress(progress.totalSize, progress.currentSize);
    }
    //endregion
    //region 以下为公用方法封装 region
    private static <E> void dealOnStart(Request<E, ? extends Request> request, Map<String, String> headers, ILibCallback<E> callback)
    {
        // The request is stored before onStart runs, so the library callback can already reach it
        // inside onStart.
        callback.setRequest(request);
        callback.onStart(request.getTag(), headers, request.getUrl());
        LogUtils.d(TAG, "onStart:" + request.getMethod() + " " + request.getUrl() + " " + request.getParams() + " headers:" + headers);
    }

    private static <E> void dealOnSuccess(Response<E> response, ILibCallback<E> callback)
    {
        // The response is stored first so that onNext can read the full response and not only the
        // body.
        callback.setResponse(response);
        E data = response.body();
        LogUtils.d(TAG, "onSuccess:" + data);
        callback.onNext(data);
    }

    private static <E> void dealOnError(Response<E> response, ILibCallback<E> callback)
    {
        Throwable t;
        // A cancelled raw call is reported as a LibHttpCancelException wrapping the original
        // exception, which lets callers tell cancellation apart from failure. When there is no raw
        // call, or it was not cancelled, the exception passes through unchanged.
        if (response.getRawCall() != null && response.getRawCall().isCanceled())
        {
            t = new LibHttpCancelException(response.getException());
            LogUtils.e(TAG, "Exception-Cancel", t);
        }
        else
        {
            t = response.getException();
            LogUtils.e(TAG, "Exception", t);
        }
        callback.onError(t);
    }

    private static <E> void dealOnFinish(ILibCallback<E> callback)
    {
        LogUtils.d(TAG, "onFinish");
        callback.onFinish();
    }
    //endregion
    //endregion

    private static class FileFactoryCallback extends FileCallback
    {
        private LibFileCallback callback;

        public FileFactoryCallback(LibFileCallback callback)
        {
            // The target directory and file name are read from the library callback, so they must
            // already be set when this wrapper is built.
            super(callback.getFileDir(), callback.getFileName());
            this.callback = callback;
        }

        @Override
        public void downloadProgress(Progress progress)
        {
            dealFileProgress(progress, callback);
        }

        /**
         * Upload and download progress share one library method, so the library callback cannot
         * tell them apart.
         */
        @Override
        public void uploadProgress(Progress progress)
        {
            dealFileProgress(progress, callback);
        }

        /**
         * Being final stops subclasses from skipping the forwarding to the library callback.
         */
        @Override
        public final void onStart(Request<File, ? extends Request> request)
        {
            dealOnStart(request, request.getHeaders().headersMap, callback);
        }

        @Override
        public final void onSuccess(Response<File> response)
        {
            dealOnSuccess(response, callback);
        }

        @Override
        public final void onError(Response<File> response)
        {
            dealOnError(response, callback);
        }

        @Override
        public void onFinish()
        {
            dealOnFinish(callback);
        }
    }

    /**
     * String counterpart of FileFactoryCallback. The body reaches onNext as the unparsed response
     * string.
     */
    private static class StringFactoryCallback extends StringCallback
    {
        private LibJsonCallback callback;

        public StringFactoryCallback(LibJsonCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public final void onStart(Request<String, ? extends Request> request)
        {
            dealOnStart(request, request.getHeaders().headersMap, callback);
        }

        @Override
        public final void onSuccess(Response<String> response)
        {
            dealOnSuccess(response, callback);
        }

        @Override
        public final void onError(Response<String> response)
        {
            dealOnError(response, callback);
        }

        @Override
        public void onFinish()
        {
            dealOnFinish(callback);
        }
    }
}
