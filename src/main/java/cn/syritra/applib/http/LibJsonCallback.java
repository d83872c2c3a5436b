package cn.syritra.applib.http;

import java.util.Map;

/**
 * 封装后的json请求Callback回调
 */
public abstract class LibJsonCallback extends ILibCallback<String>
{
    /**
     * 请求开始
     *
     * @param tag 请求标签
     * @param url 请求地址
     * @param headers 请求头
     */
    public abstract void onStart(Object tag, Map<String, String> headers, String url);
    /**
     * 成功返回数据
     *
     * @param data 返回数据
     */
    public abstract void onNext(String data);
    /**
     * 请求发生异常，该回调一定会被调用
     *
     * @param t 异常
     */
    public abstract void onError(Throwable t);
    /**
     * 请求结束，该回调一定会被调用
     */
    public abstract void onFinish();
}
