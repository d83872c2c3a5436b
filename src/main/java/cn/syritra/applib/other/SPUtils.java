/*
 * Wraps one private SharedPreferences file, named by AppLib.getPkgName(), as static string
 * accessors. init must run before remove, save or get, because sp stays null until then.
 */
package cn.syritra.applib.other;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.syritra.applib.AppLib;

public class SPUtils {
    private static SharedPreferences sp;

    public static void init(Application ctx) {
        sp = ctx.getSharedPreferences(AppLib.getPkgName(), Context.MODE_PRIVATE);
    }

    public static void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public static void save(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // already sees the value.
        sp.edit().putString(key, value).apply();
    }

    public static String get(String key, String def) {
        return sp.getString(key, def);
    }

}
