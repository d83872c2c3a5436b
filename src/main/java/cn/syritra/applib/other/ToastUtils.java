/*
 * Shows toasts on AppLib's application context and silently skips null or empty messages.
 */
package cn.syritra.applib.other;

import android.text.TextUtils;
import android.widget.Toast;

import cn.syritra.applib.AppLib;

public class ToastUtils {

    public static void show(CharSequence msg){
        if(TextUtils.isEmpty(msg))return;
        // Length picks the duration: a 9-character message uses LENGTH_SHORT, and a 10-character
        // one uses LENGTH_LONG.
        if(msg.length() < 10){
            showShort(msg);
        }else {
            showLong(msg);
        }
    }

    public static void showLong(CharSequence msg){
        if(TextUtils.isEmpty(msg))return;
        Toast.makeText(AppLib.getApp(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showShort(CharSequence msg){
        if(TextUtils.isEmpty(msg))return;
        Toast.makeText(AppLib.getApp(), msg, Toast.LENGTH_SHORT).show();
    }

}
