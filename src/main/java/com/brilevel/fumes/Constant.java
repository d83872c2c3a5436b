/*
 * Holds app-wide keys and codes, plus the session helpers built on them. The saved token and user
 * JSON in shared preferences decide whether a session exists. dealPush binds the push service to
 * the stored user's login name. out undoes the session: it unbinds push, stops the location
 * service, deletes both saved entries and opens the login screen. dealPush needs a saved user, so
 * it does nothing until login has stored one.
 */
package com.brilevel.fumes;

import android.content.Intent;
import android.text.TextUtils;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.JsonUtils;
import cn.syritra.applib.other.SPUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.brilevel.fumes.bean.UserInfo;
import com.brilevel.fumes.service.LocService;
import com.brilevel.fumes.ui.login.LoginActivity;

public class Constant
{
    public static final String URL_BASE = "https://yc.smoke-watch.example";
    public static final String URL_AGREE_PRIVACY = "https://oss.smoke-watch.example/ys/ys.html";

    /**
     * Private, so the class is used only through its static members.
     */
    private Constant()
    {
    }

    public static void dealPush()
    {
        // The push account is the login name of the user saved under SP_KEY_USER; if that lookup
        // gives no user, nothing is bound.
        String value = SPUtils.get(SP_KEY_USER, null);
        UserInfo userInfo = JsonUtils.toBean(value, UserInfo.class);
        if (userInfo == null) return;
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        final String name = userInfo.getLoginName();
        // Binding is asynchronous and both outcomes are only logged, so a failure leaves the
        // device unbound without telling the caller.
        pushService.bindAccount(name, new CommonCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.d("aliPush bindAccount-" + name + ":success-" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage)
            {
                LogUtils.d("aliPush bindAccount-" + name + ":failure-" + errorCode + " " + errorMessage);
            }
        });
    }

    public static void out(final BaseActivity activity)
    {
        PushServiceFactory.getCloudPushService().clearNotifications();
        // Unbinding runs asynchronously and its result is only logged; the local logout below goes
        // ahead without waiting for it.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.d("aliPush unbindAccount:success-" + response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage)
            {
                LogUtils.d("aliPush unbindAccount:failure-" + errorCode + " " + errorMessage);
            }
        });
        // Stopping the location service is wrapped so that an error there cannot stop the saved
        // session from being cleared.
        try
        {
            activity.stopService(new Intent(activity, LocService.class));
        }catch (Exception e)
        {
            e.printStackTrace();
            LogUtils.e("logout", e);
        }
        // Removing both keys makes isLoggedIn return false afterwards, since it needs both values
        // to be non-empty.
        SPUtils.remove(SP_KEY_TOKEN);
        SPUtils.remove(SP_KEY_USER);
        activity.finishAll();
        activity.jumpToActivity(LoginActivity.class);
    }

    /**
     * A session counts as active only when both the token and the user JSON are saved and
     * non-empty; if either is missing or empty, the result is false.
     */
    public static boolean isLoggedIn()
    {
        return !TextUtils.isEmpty(SPUtils.get(SP_KEY_TOKEN, null)) && !TextUtils.isEmpty(SPUtils.get(SP_KEY_USER, null));
    }

    public static final String SP_AGREE_DIALOG = "SP_AGREE_DIALOG";

    public static final int REQUEST_CODE_TASK_FORM = 101;
    public static final int RESULT_CODE_TASK_FORM = 101;
    public static final String SP_KEY_USER = "SP_KEY_USER";
    public static final String SP_KEY_TOKEN = "SP_KEY_TOKEN";
    // 通知常量
    public static final int NOTI_ID_LOC = 11;
    public static final String CHANN_NAME_LOC = "巡查自动定位服务";
    public static final String CHANN_ID_LOC = "CHANN_ID_LOC";
    /**
     * Serves as the id of the high-importance notification channel that FumesApplication creates
     * for pushed alerts.
     */
    public static final String NOTI_ID_PUSH = "8";
}
