/*
 * Turns a network request failure into one toast message chosen by exception type, and shows
 * nothing when the request was cancelled.
 */
package cn.syritra.applib.http.exception;

import cn.syritra.applib.other.ToastUtils;

import com.lzy.okgo.exception.HttpException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 网络请求异常提示
 */
public class HttpErrors {

    /**
     * 按异常类型提示，请求取消时不提示
     */
    public static void dealError(Throwable e) {
        // Cancellation is checked first, so a cancelled request never reaches the generic failure
        // toast at the end of the chain.
        if (e instanceof LibHttpCancelException) return;
        if (e instanceof SocketTimeoutException) {
            ToastUtils.show("网络连接超时");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            ToastUtils.show("网络连接失败，请检查网络");
        } else if (e instanceof HttpException) {
            ToastUtils.show("服务器异常");
        } else {
            ToastUtils.show("网络请求失败");
        }
    }
}
