/*
 * Application that initialises the library through AppLib.init with itself when the process
 * starts.
 */
package cn.syritra.applib.app;

import android.app.Application;

import cn.syritra.applib.AppLib;

/**
 * 功能简述：不需要用直接使用的Application
 * warn：不能进行一些私有三方库初始化，只能开始自己的初始化。
 */
public class BaseApplication extends Application {
    /**
     * 类名
     */
    protected final String clsName = this.getClass().getSimpleName();
    /**
     * log打印标签
     */
    protected final String TAG = clsName;


    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, so the base Application setup is done first.
        AppLib.init(this);
    }
}
