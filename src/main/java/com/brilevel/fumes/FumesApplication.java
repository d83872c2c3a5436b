/*
 * Sets up process-wide services when the app starts: image placeholders for the base library,
 * analytics, feedback, HTTP DNS, hot-fix patching, cloud push registration and, on Android 8.0 and
 * later, a high-importance notification channel. The static block sets the default header and
 * footer for every SmartRefreshLayout. Push registration ends by calling Constant.dealPush, so a
 * user saved from an earlier session is bound to push again at each start. Hot-fix load messages
 * go to the static msgDisplayListener when one is set, and otherwise collect in cacheMsg for later
 * display.
 */
package com.brilevel.fumes;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseApplication;
import cn.syritra.applib.log.LogUtils;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.alibaba.sdk.android.feedback.util.ErrorCode;
import com.alibaba.sdk.android.feedback.util.FeedbackErrorCallback;
import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.man.MANService;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.util.concurrent.Callable;

import online.yyjc.yyjc.R;

public class FumesApplication extends BaseApplication
{
    /**
     * Receives the text of each hot-fix patch load report as it arrives.
     */
    public interface MsgDisplayListener
    {
        void handle(String msg);
    }

    @Override
    public void onCreate()
    {
        // The placeholder images are assigned before super.onCreate so they are already in place
        // while the base class initialises.
        AppLib.imgError = R.mipmap.placeholder;
        AppLib.imgPlaceHold = R.mipmap.placeholder;
        super.onCreate();
        // The services start in this order, so push registration, and the rebinding of the saved
        // user that follows it, begin only after analytics, feedback, DNS and hot-fix setup have
        // been called.
        initManService();
        initFeedbackService();
        initHttpDnsService();
        initHotfix();
        initPushService(this);
        initNotificationChannel();
    }

    /**
     * Runs once when the class loads, before onCreate, so these defaults are set ahead of any
     * refresh layout the app creates.
     */
    static
    {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator()
        {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout)
            {
                // Each layout gets its own new header and footer, built with that layout's
                // context.
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator()
        {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout)
            {
                return new ClassicsFooter(context);
            }
        });
    }

    /**
     * 日志分析模块
     */
    private void initManService()
    {
        MANService manService = MANServiceProvider.getService();
        manService.getMANAnalytics().turnOnDebug();
        // The version reported to analytics is fixed as "3.0" instead of being read from the app,
        // unlike the hot-fix setup, which uses AppLib.getVersionName.
        manService.getMANAnalytics().setAppVersion("3.0");
        // init runs after the debug flag and version are set and before page tracking and the
        // channel are adjusted.
        manService.getMANAnalytics().init(this, getApplicationContext());
        manService.getMANAnalytics().turnOffAutoPageTrack();
        manService.getMANAnalytics().setChannel("某渠道");                        // 设置渠道
    }

    /**
     * 问题反馈模块
     */
    private void initFeedbackService()
    {

        // 应用监听feedback错误回调
        FeedbackAPI.addErrorCallback(new FeedbackErrorCallback()
        {
            @Override
            public void onError(Context context, String errorMessage, ErrorCode errorCode)
            {
                LogUtils.e(TAG, "emas-Bug:" + errorMessage);
            }
        });

        // 自定义用户离开接口
        FeedbackAPI.addLeaveCallback(new Callable<Void>()
        {
            @Override
            /**
             * 可以返回空
             */
                    public Void call() throws Exception
            {
                LogUtils.d(TAG, "custom leave callback");
                // Void has no instance, so null is the only value this callback can return.
                return null;
            }
        });


        //初始化反馈
        FeedbackAPI.init(this);
        //设置默认联系信息
        FeedbackAPI.setDefaultUserContactInfo(null);
        // 设置顶部标题栏透明模式
        FeedbackAPI.setTranslucent(true);
        //设置历史字体大小，单位SP
        FeedbackAPI.setHistoryTextSize(20);
        //设置顶部标题栏高度(px)
        FeedbackAPI.setTitleBarHeight(100);
    }

    /**
     * 初始化HTTPDNS服务
     */
    private void initHttpDnsService()
    {
        // Only obtains the HTTP DNS service for the application context; the returned service is
        // not kept here.
        HttpDns.getService(getApplicationContext());
    }

    /**
     * 热修复
     */
    private void initHotfix()
    {
        // Patches are matched against the app's own version name, and debug output follows the
        // build type.
        String appVersion = AppLib.getVersionName();
        SophixManager.getInstance().setContext(this)
                .setAppVersion(appVersion)
                .setAesKey(null)
                .setEnableDebug(AppLib.isDebug())
                .setPatchLoadStatusStub((mode, code, info, handlePatchVersion) ->
                {
                    // 补丁加载回调通知
                    String msg = "Mode:" + mode +
                            " Code:" + code +
                            " Info:" + info +
                            " HandlePatchVersion:" + handlePatchVersion;

                    // While no listener is set, messages are buffered so that a screen registering
                    // later can read what happened at startup; each buffered entry starts with a
                    // newline, so two loads give "\nMode:...\nMode:...".
                    if (msgDisplayListener != null)
                    {
                        msgDisplayListener.handle(msg);
                    }
                    else
                    {
                        cacheMsg.append("\n").append(msg);
                    }
                }).initialize();
    }

    /**
     * 推送
     */
    private void initPushService(final Context applicationContext)
    {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Debug builds get push log level 2 and other builds -1; the level is set before
        // PushServiceFactory.init runs.
        if (AppLib.isDebug())
        {
            pushService.setLogLevel(2);
        }
        else
        {
            pushService.setLogLevel(-1);
        }
        PushServiceFactory.init(applicationContext);

        // Registration completes asynchronously. Only on success is the device id logged and the
        // saved user rebound through Constant.dealPush; a failed registration is just logged and
        // leaves the account unbound.
        pushService.register(applicationContext, new CommonCallback()
        {
            @Override
            public void onSuccess(String response)
            {
                String deviceId = pushService.getDeviceId();
                Log.i(TAG, "init CloudPush success:deviceId:" + deviceId + ",resp:" + response);
                Constant.dealPush();
            }

            @Override
            public void onFailed(String errorCode, String errorMessage)
            {
                Log.e(TAG, "init CloudPush failed -- errorcode:" + errorCode
                        + " -- errorMessage:" + errorMessage);
            }
        });
    }

    // 初始化通知Channel
    private void initNotificationChannel()
    {
        // Notification channels exist only from Android 8.0 (API 26); older versions skip this
        // block entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without a NotificationManager no channel is created, and the problem is only logged.
            if (manager == null)
            {
                LogUtils.e("系统服务-NotificationManager，为null");
                return;
            }
            // The channel id is Constant.NOTI_ID_PUSH, so only notifications posted to that id get
            // this high importance, the lights and the vibration.
            NotificationChannel channel = new NotificationChannel(Constant.NOTI_ID_PUSH, "重要信息通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("超标提醒等重要通知的专用通道，禁用后会无法收到通知");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds: a 100 ms wait, then 200
            // ms of vibration, then a 300 ms pause, and so on.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * A screen sets this to receive patch messages directly; while it is null, messages go to
     * cacheMsg instead.
     */
    public static MsgDisplayListener msgDisplayListener = null;
    /**
     * Holds the patch messages that arrived while no listener was set, each preceded by a newline.
     */
    public static StringBuilder cacheMsg = new StringBuilder();
}
