/*
 * Abstract activity base that fixes the creation sequence for subclasses and adds shared helpers.
 * onCreate registers the instance in a static list of live activities and applies the orientation
 * handling. It then creates the loading dialog, sets content from init1LayoutId or
 * init1LayoutView, binds annotated views, and calls init2View, init3Data and init4Listener in that
 * order before notifying lifecycle listeners. Each lifecycle callback forwards a state code to the
 * registered ActListener objects. onDestroy unregisters the activity, cancels its HttpUtils
 * requests and clears pending handler messages. Extras pass between screens as strings keyed by
 * their position, "0", "1" and so on.
 */
package cn.syritra.applib.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.syritra.applib.http.HttpUtils;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.ViewUtils;
import cn.syritra.applib.view.APPLibLoadingDiaFrag;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 功能简述：Activity基类，减少代码量
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 类名
     */
    protected final String clsName = this.getClass().getSimpleName();
    /**
     * log打印标签
     */
    protected final String TAG = clsName;
    /**
     * 核心处理器，方便你把操作移向主线程
     */
    protected final Handler handler = new Handler();
    /**
     * 本act强引用，方便使用
     */
    protected final BaseActivity act = this;
    /**
     * 所有存活的Act，用于关闭所有Act
     */
    private static final List<BaseActivity> actList = new LinkedList<>();
    /**
     * 生命周期监听器，用于抽出管理动态添加的回调器
     */
    private List<ActListener> lifeListeners = new LinkedList<>();

    // 加载框
    private APPLibLoadingDiaFrag dfLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate so the activity is already in the shared list that finishAll
        // walks; onDestroy removes it again.
        actList.add(act);
        //适配安卓O 系统bug
        fixTranslucentOrFloatInO();

        super.onCreate(savedInstanceState);
        // One loading dialog per activity, later shown and hidden by showLoadingDialog and
        // dismissLoadingDialog.
        dfLoading = new APPLibLoadingDiaFrag();

        final int layoutId = init1LayoutId();
        // A positive resource id wins. With 0 or a negative id, the view from init1LayoutView is
        // used, and a null view aborts creation with an IllegalArgumentException naming the class.
        if (layoutId > 0) {
            setContentView(layoutId);
        } else {
            View layout = init1LayoutView(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (layout == null) {
                throw new IllegalArgumentException(String.format("layoutId值为%d,in %s", layoutId, getClass().getName()));
            }
            setContentView(layout);
        }
        // Annotated views are bound before init2View so the setup there can already use them.
        dealFindViewByIdToView();
        init2View();
        init3Data(savedInstanceState);
        init4Listener();
        // for 监听器，act生命周期 start
        onActStateChange(ActListener.ON_CREATE, savedInstanceState);
    }

    /**
     * 兼容安卓O的方向设置失效的问题 fix bug：“Only fullscreen opaque activities can request orientation”.
     */
    private void fixTranslucentOrFloatInO() {
        // On every release other than Android O the activity is simply locked to portrait.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        boolean isFix;
        // On O an opaque activity also gets portrait; only a translucent or floating one takes the
        // reflective path below.
        if (!isTranslucentOrFloatingInO()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        // Reflection reaches Activity's private mActivityInfo and sets its screenOrientation to
        // unspecified, so no fixed orientation is recorded for the translucent window. Any failure
        // is logged with isFix false.
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo o = (ActivityInfo) activityInfoField.get(this);
            //noinspection ConstantConditions
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            isFix = true;
        } catch (Exception e) {
            isFix = false;
            e.printStackTrace();
        }
        LogUtils.d(TAG, "透明Activity - fixOrientation：" + isFix);
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Outside O every request goes straight to the framework. On O the request is dropped,
        // with a log line, when the window is translucent or floating.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            super.setRequestedOrientation(requestedOrientation);
            return;
        }

        if (isTranslucentOrFloatingInO()) {
            LogUtils.d(TAG, "透明Activity - 屏蔽setRequestedOrientation");
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * 是否是 透明或悬浮窗口 的activity ( 反射方法 isTranslucentOrFloating(TypedArray ta) )
     */
    private boolean isTranslucentOrFloatingInO() {
        // Always false outside O, so the reflective check runs only on that release.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            return false;
        }
        boolean isTrans;
        try {
            // Reads the internal Window styleable array, resolves it against this activity's theme
            // and passes the result to the hidden static ActivityInfo.isTranslucentOrFloating. The
            // TypedArray is recycled after the call, and any reflection error yields false.
            Field field = Class.forName("com.android.internal.R$styleable").getField("Window");
            int[] o = (int[]) field.get(null);
            final TypedArray a = obtainStyledAttributes(o);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTrans = (boolean) m.invoke(null, a);
            a.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            isTrans = false;
            e.printStackTrace();
        }
        return isTrans;
    }

    /**
     * 0、前提条件：找到合适的颜色值并兼容android6下
     *
     * 1、先定义styles语法：@android:color/white
     * 	<item name="android:windowTranslucentStatus">true</item>
     * 	<item name="android:windowDrawsSystemBarBackgrounds">true</item>
     * 	<item name="android:statusBarColor">@android:color/transparent</item>
     * 	<item name="android:navigationBarColor">@android:color/transparent</item>
     *
     * 2、关闭 状态栏透明
     * 3、添加 系统UI标志位
     * 4、添加 绘制Flag：自己处理系统Bar的背景部分。
     * 5、设置状态栏颜色
     */
    @SuppressWarnings("deprecation")
    @ColorRes
    public void setStatusBarColor(@ColorRes int colorId, boolean isDrakTheme) {
        // Acts only from Android M; on older releases the call does nothing. Translucent status is
        // cleared and the window draws the bar background itself so the colour applies. With
        // isDrakTheme the visibility flags become LAYOUT_STABLE only, leaving default light icons;
        // otherwise LIGHT_STATUS_BAR asks for dark icons. setSystemUiVisibility replaces any flags
        // set before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (isDrakTheme) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getColor(colorId));
        }
    }

    /**
     * 跳转页面
     *
     * @param clazz      目标类型
     * @param intentData 附加的数据
     */
    public void jumpToActivity(Class<? extends BaseActivity> clazz, String... intentData) {
        Intent intent = new Intent(this, clazz);
        // Each extra is stored under its index as text. For example, jumpToActivity(X.class, "a",
        // "b") sends "0"="a" and "1"="b", which getDataFromIntent(0) and getDataFromIntent(1) read
        // back.
        for (int index = 0; index < intentData.length; index++) {
            intent.putExtra(String.valueOf(index), intentData[index]);
        }
        startActivity(intent);
        LogUtils.d("jumpToActivity: from:" + getClass().getSimpleName() + "|to:" + clazz.getSimpleName() + "|" + Arrays.toString(intentData));
    }

    /**
     * 跳转并附带请求码
     *
     * @param clazz       目标类
     * @param REQUST_CODE 请求码
     * @param intentData  附加的数据
     */
    public void jumpToActivityForResult(Class<? extends BaseActivity> clazz, int REQUST_CODE, String... intentData) {
        Intent intent = new Intent(this, clazz);
        // Uses the same index-keyed extras as jumpToActivity; the result comes back through
        // onActivityResult with REQUST_CODE.
        for (int index = 0; index < intentData.length; index++) {
            intent.putExtra(String.valueOf(index), intentData[index]);
        }
        startActivityForResult(intent, REQUST_CODE);
        LogUtils.d("jumpToActivity: from:" + getClass().getSimpleName() + "|to:" + clazz.getSimpleName() + "|" + Arrays.toString(intentData));
    }

    /**
     * 以下不用管，不用copy调用 =================================================
     */

    /**
     * 获得配置文件的布局资源id，不实现，需要自己重写方法，或者重写init1LayoutView获取布局view
     */
    @LayoutRes
    protected abstract int init1LayoutId();

    /**
     * 获得layoutView，复杂的话再实现此方法 warn 避免 和init1LayoutId同时使用，只能实现其中一个
     */
    @SuppressWarnings({"UnusedDeclaration", "SameReturnValue"})
    protected View init1LayoutView(ViewGroup.LayoutParams defaultParams) {
        // The default null only suits subclasses that return a positive id from init1LayoutId;
        // otherwise onCreate throws.
        return null;
    }

    /**
     * 设置返回结果码
     *
     * @param resultCode 结果码
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setResult(int resultCode, String... intentData) {
        // With no strings only the code is set; otherwise the strings travel in a result Intent
        // under the same index keys.
        if (intentData.length == 0) {
            setResult(resultCode);
        } else {
            Intent data = new Intent();
            for (int index = 0; index < intentData.length; index++) {
                data.putExtra(String.valueOf(index), intentData[index]);
            }
            setResult(resultCode, data);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getDataFromIntent(int index) {
        return getDataFromIntent(getIntent(), index);
    }

    @SuppressWarnings("UnusedDeclaration")
    public String getDataFromIntent(Intent data, int index) {
        // A null intent yields null, as does an index with no extra under that key.
        if (data == null)
            return null;
        return data.getStringExtra(String.valueOf(index));
    }

    /**
     * 显示加载dialog
     */
    public void showLoadingDialog() {
        // Reuses the single dialog instance created in onCreate.
        dfLoading.show(act);
    }

    /**
     * 取消加载dialog
     */
    public void dismissLoadingDialog() {
        dfLoading.dismiss();
    }

    /**
     * 参数赋值
     */
    protected abstract void init3Data(final Bundle savedInstanceState);

    /**
     * 为控件设置事件
     */
    protected abstract void init4Listener();

    /**
     * 处理FindView的代码放这，同时在布局文件中设置tools:ignore="InvalidId"
     */
    protected abstract void init2View();

    /**
     * view注解替换findViewById
     */
    private void dealFindViewByIdToView() {
        ViewUtils.findViewIdToViews(act);
    }

    /**
     * 关闭所有Act
     */
    @SuppressWarnings("UnusedDeclaration")
    public void finishAll() {
        // Calls finish on every activity still registered, including this one; entries leave the
        // list only in their own onDestroy.
        for (BaseActivity baseAct : actList) {
            if (baseAct != null) {
                baseAct.finish();
            }
        }
    }

    // ==============================生命周期监听机制=====================================
    @SuppressWarnings("UnusedDeclaration")
    public void addListener(ActListener listener) {
        // Null listeners are ignored. The same listener can be added twice and is then called
        // twice.
        if (listener != null) {
            lifeListeners.add(listener);
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public void removeListener(ActListener listener) {
        lifeListeners.remove(listener);
    }

    /**
     * 监听生命周期
     */
    private void onActStateChange(@ActListener.Life int stat, Bundle outState) {
        // Iterates over a copy so a listener may add or remove listeners while being notified
        // without disturbing the loop.
        for (ActListener listener : new LinkedList<>(lifeListeners)) {
            listener.onActStatChange(act, stat, outState);
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners hear ON_DESTROY before the activity leaves the shared list and before its
        // requests and handler messages are cleared.
        onActStateChange(ActListener.ON_DESTROY, null);
        actList.remove(act);
        HttpUtils.cancel(this);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onActStateChange(ActListener.ON_START, null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        onActStateChange(ActListener.ON_RESTART, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onActStateChange(ActListener.ON_RESUME, null);
    }

    @Override
    protected void onPause() {
        // Pause and stop notify listeners before the framework call, whereas start, restart and
        // resume notify after it.
        onActStateChange(ActListener.ON_PAUSE, null);
        super.onPause();
    }

    @Override
    protected void onStop() {
        onActStateChange(ActListener.ON_STOP, null);
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Listeners get the same outState after the framework has saved view state, so they can
        // add their own entries.
        onActStateChange(ActListener.ON_SAVE_STATE, outState);
    }
}
