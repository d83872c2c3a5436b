/*
 * Runs as a started foreground service that uploads each successful location fix. onCreate starts
 * the location helper with this service as its LocCallback, then posts the ongoing notification.
 * onGetLocation sends longitude, latitude and address through ShopHttp.xcLoc and ignores the
 * reply. Clients cannot bind to it.
 */
package com.brilevel.fumes.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.syritra.applib.app.BaseService;
import cn.syritra.map.MapLocHelper;
import cn.syritra.map.callback.LocCallback;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.http.ShopHttp;
import com.brilevel.fumes.http.callback.ResultDealCallback;

import online.yyjc.yyjc.R;

public class LocService extends BaseService implements LocCallback {
    @Override
    public void onCreate() {
        super.onCreate();
        // The helper reports fixes to onGetLocation; MapLocHelper interprets the 60 * 1000 and
        // false arguments.
        MapLocHelper helper = new MapLocHelper(ser, 60 * 1000, false);
        helper.start(this);
        startForeground();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }


    @Override
    public void onGetLocation(boolean success, double lat, double lon, String address) {
        if (success) {
            // Longitude is passed before latitude. The success body is empty, so the server
            // response is not used.
            ShopHttp.xcLoc(ser, lon, lat, address, new ResultDealCallback<String>(null, false) {
                @Override
                public void onSuccess(String s) {
                }
            });
        }
    }

    private void startForeground() {
        Notification.Builder builder;
        // On Android 8.0 and later a notification must belong to a channel, so the channel is
        // created before the builder that names it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {// 适配安卓8.0
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Without the manager, the method returns before startForeground is called, and the
            // service stays in the background.
            if (notificationManager == null) return;
            // 参数：CHANN_ID, 渠道描述, 渠道等级(影响通知悬挂播音等行为, 低于三无播音)
            NotificationChannel channel = new NotificationChannel(Constant.CHANN_ID_LOC, Constant.CHANN_NAME_LOC, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            builder = new Notification.Builder(this, Constant.CHANN_ID_LOC);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder.setContentTitle("巡查定位服务运行中")
                // 必须设置 小图标
                .setSmallIcon(R.drawable.ic_launcher)
                // 大图标
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                // 创建通知
                .build();
        // 开启前台服务
        startForeground(Constant.NOTI_ID_LOC, notification);
    }
}
