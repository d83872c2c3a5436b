/*
 * Base for request callbacks that holds the current request and response and carries a session
 * cookie between them through SPUtils under one fixed key. The request must be set before
 * withCookieInStart runs, and the response before the success helpers; without a response those
 * helpers return -1 or null, or do nothing. Subclasses fix T and implement the start, data, error
 * and finish callbacks.
 */
package cn.syritra.applib.http;

import android.text.TextUtils;

import cn.syritra.applib.other.SPUtils;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.List;
import java.util.Map;

abstract class ILibCallback<T>
{
    /** request参数 */
    protected Request<T, ? extends Request> request;
    /** response参数 */
    protected Response<T> response;

    /** 保存Cookie对应的sp键 */
    private final String SP_KEY_COOKIE = "SP_KEY_COOKIE";

    //region 设置http请求时cookie
    /**
     * 设置Http Request请求对应
     *
     * @param request 请求
     */
    public void setRequest(Request<T, ? extends Request> request)
    {
        this.request = request;
    }

    /**
     * 设置Http Response对应
     *
     * @param response response
     */
    public void setResponse(Response<T> response)
    {
        this.response = response;
    }

    /**
     * 在请求开始，为请求添加cookie
     */
    protected void withCookieInStart()
    {
        // An empty stored value sends no Cookie header; request must already be set, or this
        // throws NullPointerException.
        String cookie = SPUtils.get(SP_KEY_COOKIE, "");
        if(! TextUtils.isEmpty(cookie))
            request.headers( "Cookie", cookie );
    }

    /**
     * 在请求成功，保存cookie
     */
    @SuppressWarnings("unchecked")
    protected void takeCookieInSuccess()
    {
        if(response == null)
            return;
        List<String> cookies = response.headers().values( "Set-cookie" );
        if(cookies != null && cookies.size() > 0)
        {
            // Example: headers "a=1; Path=/" and "b=2; HttpOnly" become "a=1; b=2", which replaces
            // the whole stored string; a response without Set-Cookie keeps the old one.
            StringBuilder cookie = new StringBuilder();
            for(String c : cookies)// 只留 name=value，去掉 Path 等属性
                cookie.append(cookie.length() > 0 ? "; " : "").append(c.split(";")[0].trim());
            SPUtils.save(SP_KEY_COOKIE, cookie.toString());
        }
    }

    /**
     * 在请求成功，获得返回码
     */
    protected int getCodeInSuccess()
    {
        // -1 stands for no response having been set, as it is not a valid HTTP status.
        if(response == null)
            return -1;
        return response.code();
    }

    /**
     * 在请求成功，获得指定Header的值
     */
    protected String getHeaderValueInSuccess(String key)
    {
        if(response == null)
            return null;
        return response.headers().get(key);
    }
    //endregion


    public abstract void onStart(Object tag, Map<String, String> headers, String url);
    public abstract void onNext(T data);
    public abstract void onError(Throwable t);
    public abstract void onFinish();
}
