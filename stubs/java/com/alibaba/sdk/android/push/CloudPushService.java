// Stand-in for Alibaba Cloud push's CloudPushService (the real one keeps a channel to Alibaba's servers):
// written for this project from its callers. register() gives this install a device id (kept in its
// preferences), bindAccount() keeps the account; each call answers through its callback on the calling
// thread. No push message ever arrives.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {
    private String deviceId;
    private String account;

    /** Accepted: this stand-in writes no log. */
    public void setLogLevel(int level) {
    }

    public void register(Context context, CommonCallback callback) {
        SharedPreferences sp = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_id", deviceId).apply();
        }
        callback.onSuccess("success");
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void bindAccount(String account, CommonCallback callback) {
        this.account = account;
        callback.onSuccess("success");
    }

    public void unbindAccount(CommonCallback callback) {
        account = null;
        callback.onSuccess("success");
    }

    /** Nothing to clear: this stand-in shows no notifications. */
    public void clearNotifications() {
    }
}
