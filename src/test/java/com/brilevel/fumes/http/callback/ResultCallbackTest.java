/*
 * Checks how server answers are sorted into success, failure, missing token and expired token, how
 * dealResult reacts to each on a logged-in screen, and how the callback turns raw JSON, well
 * formed or not, into a Result.
 */
package com.brilevel.fumes.http.callback;

import android.app.Activity;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.JsonUtils;

import com.brilevel.fumes.AppTestBase;
import com.brilevel.fumes.Constant;
import com.brilevel.fumes.bean.Result;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.ui.login.LoginActivity;

import org.junit.Test;

import static com.brilevel.fumes.http.callback.ResultCallback.RESULT_FAIL;
import static com.brilevel.fumes.http.callback.ResultCallback.RESULT_SUCCESS;
import static com.brilevel.fumes.http.callback.ResultCallback.RESULT_TOKEN_NULL;
import static com.brilevel.fumes.http.callback.ResultCallback.RESULT_TOKEN_OUT;
import static com.brilevel.fumes.http.callback.ResultCallback.checkResult;
import static com.brilevel.fumes.http.callback.ResultCallback.dealResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ResultCallbackTest extends AppTestBase {
    private static Result r(int result, String message) {
        // Builds a Result through the app's own JSON parsing, written with single quotes; the
        // message is pasted in raw, so it must not contain a quote.
        return JsonUtils.toBean("{'result':" + result + ",'message':'" + message + "'}", Result.class);
    }

    @Test
    public void checkResultSortsTheAnswers() {
        // Result 1 alone is not enough, because the message decides as well: three messages pass,
        // while the fourth with result 1 counts as failure. The token codes come from the messages
        // with result 0.
        assertEquals(RESULT_SUCCESS, checkResult(r(1, "success")));
        assertEquals(RESULT_SUCCESS, checkResult(r(1, "添加成功")));
        assertEquals(RESULT_SUCCESS, checkResult(r(1, "上报完成")));
        assertEquals(RESULT_FAIL, checkResult(r(1, "处理中")));
        assertEquals(RESULT_FAIL, checkResult(r(0, "账号或密码错误")));
        assertEquals(RESULT_TOKEN_NULL, checkResult(r(0, "tokenIsNull")));
        assertEquals(RESULT_TOKEN_OUT, checkResult(r(0, "tokenTimeOut")));
        assertEquals(RESULT_TOKEN_OUT, checkResult(r(0, "请重新登录")));
    }

    @Test
    public void dealResultToastsFailuresAndLogsOutOnTokenErrors() {
        BaseActivity home = (BaseActivity) login("xc01");
        assertTrue(dealResult(home, r(1, "success")));
        // A plain failure returns false, shows the server's message as a toast exactly as sent,
        // and leaves the user logged in.
        assertFalse(dealResult(home, r(0, "原密码错误")));
        assertEquals("原密码错误", toast());
        assertTrue(Constant.isLoggedIn());

        // An expired token logs the user out and starts the login screen, which next picks up
        // below.
        assertFalse(dealResult(home, r(0, "tokenTimeOut")));
        assertFalse(Constant.isLoggedIn());
        Activity login = next(home);
        assertEquals(LoginActivity.class, login.getClass());
        // On the login screen a missing token still starts another LoginActivity.
        assertFalse(dealResult((BaseActivity) login, r(0, "tokenIsNull")));
        assertEquals(LoginActivity.class, next(login).getClass());
    }

    @Test
    public void onNextFallsBackToThePlainResultForMalformedData() {
        final Result[] got = new Result[1];
        // Only the typed onNext is overridden; the String onNext parses the JSON and passes the
        // Result to it.
        ResultCallback<UserInfo> callback = new ResultCallback<UserInfo>() {
            @Override
            public void onNext(Result<UserInfo> result) {
                got[0] = result;
            }
        };
        callback.onNext("{\"result\":1,\"message\":\"success\",\"data\":{\"loginName\":\"xc02\"}}");
        assertEquals("xc02", ((UserInfo) got[0].getData()).getLoginName());
        // When data is a string instead of a user object, the callback still delivers a Result
        // with success status, whose data is the raw string.
        callback.onNext("{\"result\":1,\"message\":\"success\",\"data\":\"no user\"}");
        assertEquals(RESULT_SUCCESS, checkResult(got[0]));
        assertEquals("no user", got[0].getData());
    }
}
