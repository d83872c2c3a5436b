/*
 * Abstract request callback with start, data, error and finish hooks; onStart receives the request
 * tag and URL.
 */
package cn.syritra.applib.http;

/**
 * 请求的Java标准回调接口，类似于Rxjava的Subscriber<br>
 * onError：请求异常的回调；<br>
 * onNext：下载到数据的回调，如果是上传或者没返回数据，则data=null；<br>
 * onFinish：网络请求结束的回调<br>
 */
abstract class ICallback<T>
{
    public abstract void onStart(Object tag, String url);
    public abstract void onNext(T data);
    public abstract void onError(Throwable t);
    public abstract void onFinish();
}
