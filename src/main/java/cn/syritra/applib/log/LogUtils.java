package cn.syritra.applib.log;

import android.util.Log;

import cn.syritra.applib.AppLib;

/**
 * 日志模块
 */
@SuppressWarnings("unused")
public class LogUtils {
    /**
     * 调试日志
     *
     * @param msg 日志信息
     */
    public static void d(String msg) {
        d(lazyVars.defTag, msg);
    }

    /**
     * 调试日志
     *
     * @param tag 日志标签：可根据Log.d(tag,msg)进行过滤
     * @param msg 日志信息
     */
    public static void d(String tag, String msg) {
        if (lazyVars.isDebug) {
            Log.d(tag, msg);
            print(Level.D, tag, msg);
        }
    }

    /**
     * 正式日志
     *
     * @param msg 日志信息
     */
    public static void i(String msg) {
        i(lazyVars.defTag, msg);
    }

    /**
     * 正式日志
     *
     * @param tag 日志标签：可根据Log.i(tag,msg)进行过滤
     * @param msg 日志信息
     */
    public static void i(String tag, String msg) {
        if (lazyVars.isDebug) {
            Log.i(tag, msg);
            print(Level.I, tag, msg);
        }
    }

    /**
     * 警告日志
     *
     * @param msg 日志信息
     */
    public static void w(String msg) {
        w(lazyVars.defTag, msg);
    }

    /**
     * 警告日志
     *
     * @param tag 日志标签：可根据Log.w(tag,msg)进行过滤
     * @param msg 日志信息
     */
    public static void w(String tag, String msg) {
        if (lazyVars.isDebug) {
            Log.w(tag, msg);
            print(Level.W, tag, msg);
        }
    }

    /**
     * 警告日志
     *
     * @param tr        日志信息
     * @param throwable 异常信息
     */
    public static void w(String tr, Throwable throwable) {
        w(lazyVars.defTag, tr, throwable);
    }

    /**
     * 警告日志
     *
     * @param tag       日志标签：可根据Log.w(tag,msg,t)进行过滤
     * @param msg       日志信息
     * @param throwable 异常信息
     */
    public static void w(String tag, String msg, Throwable throwable) {
        if (lazyVars.isDebug) {
            Log.w(tag, msg, throwable);
            print(Level.W, tag, msg, throwable);
        }
    }

    /**
     * 错误日志
     *
     * @param msg 日志信息
     */
    public static void e(String msg) {
        e(lazyVars.defTag, msg);
    }

    /**
     * 错误日志
     *
     * @param tag 日志标签：可根据Log.e(tag,msg)进行过滤
     * @param msg 日志信息
     */
    public static void e(String tag, String msg) {
        if (lazyVars.isDebug) {
            Log.e(tag, msg);
            print(Level.E, tag, msg);
        }
    }

    /**
     * 错误日志
     *
     * @param tr        日志信息
     * @param throwable 异常信息
     */
    public static void e(String tr, Throwable throwable) {
        e(lazyVars.defTag, tr, throwable);
    }

    /**
     * 错误日志
     *
     * @param tag       日志标签：可根据Log.e(tag,msg,t)进行过滤
     * @param msg       日志信息
     * @param throwable 异常信息
     */
    public static void e(String tag, String msg, Throwable throwable) {
        if (lazyVars.isDebug) {
            Log.e(tag, msg, throwable);
            print(Level.E, tag, msg, throwable);
        }
    }

    /**
     * 日志输出到文件
     */
    private static void print(Level level, String tag, String msg) {
        LogWriteThread.addLog(new LogInfo(level, tag, msg));
    }

    /**
     * 日志输出到文件
     */
    private static void print(Level level, String tag, String msg, Throwable th) {
        LogWriteThread.addLog(new LogInfo(level, tag, msg, th));
    }

    /**
     * 使用静态内部类保证defTag、isDebug惰性加载、同步初始化。
     */
    private static class lazyVars {
        private static final String defTag = AppLib.getPkgName();
        private static final boolean isDebug = AppLib.isDebug();
    }
}
