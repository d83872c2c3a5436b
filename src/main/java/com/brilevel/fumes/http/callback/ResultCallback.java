/*
 * Turns an HTTP JSON reply into a typed Result<T> for subclasses. The no-argument constructor
 * reads T from the subclass's generic superclass, and onNext(String) parses with it, falling back
 * to an untyped Result when Gson rejects the data. onStart adds the stored token header and shows
 * the loading dialog when an activity was given, and onFinish hides it. The static checkResult and
 * dealResult classify a Result as success, failure or a null or expired token.
 */
package com.brilevel.fumes.http.callback;

import android.support.annotation.CallSuper;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.http.LibJsonCallback;
import cn.syritra.applib.http.exception.HttpErrors;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.ToastUtils;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.Result;
import com.google.gson.JsonParseException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

public abstract class ResultCallback<T> extends LibJsonCallback {
    /**
     * These are the codes checkResult returns; ResultType limits annotated ints to these four
     * values.
     */
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_TOKEN_OUT = -2;
    public static final int RESULT_TOKEN_NULL = -1;
    @Documented
    @IntDef({RESULT_FAIL, RESULT_SUCCESS, RESULT_TOKEN_NULL, RESULT_TOKEN_OUT})
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD, ElementType.LOCAL_VARIABLE})
    public @interface ResultType {
    }

    @Override
    public void onStart(Object tag, Map<String, String> headers, String url) {
        // The token is read again on every request; if it is empty or absent, no header is added.
        String token = SPUtils.get(Constant.SP_KEY_TOKEN, null);
        if (!TextUtils.isEmpty(token)) headers.put("token", token);
        if (act != null) act.showLoadingDialog();
    }

    @Override
    public void onFinish() {
        if (act != null) act.dismissLoadingDialog();
    }

    /**
     * This is package-visible so ResultDealCallbackList can replace it with List<T> after
     * construction.
     */
    Type responseType;
    private BaseActivity act;
    private SmartRefreshLayout srl;
    private boolean isRefreshOrMore;

    public ResultCallback(BaseActivity act) {
        // Chaining to this() resolves responseType before the activity is stored, and the refresh
        // constructor does the same.
        this();
        this.act = act;
    }

    public ResultCallback(SmartRefreshLayout srl, TypeSRL isRefreshOrMore) {
        this();
        this.srl = srl;
        // Any value other than REFRESH leaves this false, so onError finishes load-more instead.
        this.isRefreshOrMore = isRefreshOrMore == TypeSRL.REFRESH;
    }

    public ResultCallback() {
        // This works only when the runtime class directly extends a parameterized ResultCallback,
        // as an anonymous new ResultCallback<Foo>(){} does; a raw subclass falls back to String.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            responseType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            responseType = String.class;
        }
        LogUtils.d("ResultCallback", "解析泛型T:" + responseType);
    }

    @Override
    public final void onNext(String response) {
        try {
            // Wraps responseType in Result, so Foo becomes Result<Foo> and the data field is
            // parsed as Foo.
            Type newParamType = JsonUtils.newParamType(Result.class, responseType);
            Result<T> result = JsonUtils.toBean(response, newParamType);
            onNext(result);
        } catch (JsonParseException e) {
            // When the typed parse fails, the raw Result still carries the result flag and message
            // for the subclass.
            Result result = JsonUtils.toBean(response, Result.class);
            onNext(result);
        }
    }

    public abstract void onNext(Result<T> result);

    @CallSuper
    @Override
    public void onError(Throwable e) {
        toastError(e);
        // The else belongs to the inner if: when a layout is set, a refresh ends as failed, and
        // any other mode ends load-more as failed.
        if (srl != null) if (isRefreshOrMore) srl.finishRefresh(false);
        else srl.finishLoadMore(false);
    }

    /**
     * true: 数据成功 可处理msg:dialog;
     * false: 内部process出错
     */
    public static boolean dealResult(BaseActivity activity, Result result) {
        // Unknown codes fall to the default branch and count as success.
        switch (checkResult(result)) {
            case RESULT_FAIL:
                ToastUtils.show(result.getMessage());
                LogUtils.d("Http", "失败：code:" + result.getErrorCode() + "@" + result.getMessage());
                return false;
            case RESULT_TOKEN_OUT:
            case RESULT_TOKEN_NULL:
                if (activity != null) Constant.out(activity);
                return false;
            case RESULT_SUCCESS:
            default:
                return true;
        }
    }

    @ResultType
    public static int checkResult(Result result) {
        String message = result.getMessage();
        // Example: result 1 with "保存成功" is a success; result 1 with "tokenTimeOut" falls to the
        // switch and gives RESULT_TOKEN_OUT; result 0 with "成功" gives RESULT_FAIL.
        if (result.getResult() == 1
                && ("success".equals(message) || message.contains("成功") || message.contains("完成"))) {
            return RESULT_SUCCESS;
        }
        switch (message) {
            case "tokenIsNull":
                return RESULT_TOKEN_NULL;
            case "请重新登录":
            case "tokenTimeOut":
                return RESULT_TOKEN_OUT;
            default:
                return RESULT_FAIL;
        }
    }

    public static void toastError(Throwable e) {
        HttpErrors.dealError(e);
    }
}
