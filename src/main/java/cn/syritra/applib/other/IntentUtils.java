/*
 * Starts system screens: this app's details settings page, and the dialer with a number filled in.
 */
package cn.syritra.applib.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 常用跳转
 */
public class IntentUtils {

    /**
     * 打开本APP的设置页面(手动开启权限)
     */
    public static void openSettingOfAPP(Context ctx) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", ctx.getPackageName(), null));
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 打开拨号界面（ACTION_DIAL不需要运行时申请CALL_PHONE权限）
     */
    public static void callPhone(Context ctx, String phone) {
        // The number is appended after tel: without encoding.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
