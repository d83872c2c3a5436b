/*
 * Splash screen that picks the background image best fitting the screen, requests storage and
 * location permissions, and leaves after a minimum time. Both the 1500 ms delayed task and the
 * permission callback call dealJumpOut. It proceeds only once permissions are granted and enough
 * time has passed, so whichever call comes second performs the jump. The static isJumpedOut flag,
 * reset when the layout is set, keeps the jump to one.
 */
package com.brilevel.fumes.ui;

import android.os.Bundle;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.permission.PermGroup;
import cn.syritra.applib.permission.PermTool;
import cn.syritra.applib.permission.callback.PermSimpleCallBack;

import com.brilevel.fumes.Constant;
import com.brilevel.fumes.ui.login.LoginActivity;

import online.yyjc.yyjc.R;

/**
 * <pre>
 *     desc   : 闪屏页
 * </pre>
 */
public class SplashActivity extends BaseActivity {
    /**
     * This is static so other screens can query it through isJumpedOut().
     */
    private static boolean isJumpedOut;

    public static boolean isJumpedOut() {
        return isJumpedOut;
    }

    @Override
    protected int init1LayoutId() {
        isJumpedOut = false;
        setTheme(R.style.NoStatusBarTheme);
        return R.layout.act_main;
    }

    /**
     * 图片信息：资源id， width, height，kindOfScale. 总共7张
     */
    int[][] imgInfoArr = {
            {R.mipmap.splash_640_960, 640, 960, 0},
            {R.mipmap.splash_640_1136, 640, 1136, 0},
            {R.mipmap.splash_750_1334, 750, 1334, 0},
            {R.mipmap.splash_828_1792, 828, 1792, 0},
            {R.mipmap.splash_1125_2436, 1125, 2436, 0},
            {R.mipmap.splash_1242_2208, 1242, 2208, 0},
            {R.mipmap.splash_1242_2688, 1242, 2688, 0},
    };

    /**
     * 比例种类范围：min, max. 总共3种, 范围左闭右开
     */
    float[][] scaleKind = {
            {1.3F, 1.65F},/*1.5*/
            {1.65F, 1.92F},/*1.777*/
            {1.92F, 2.3F},/*2.165*/
    };

    @Override
    protected void init2View() {
        for (int i = 0; i < imgInfoArr.length; i++) {
            int[] imgInfo = imgInfoArr[i];
            // Fills the fourth column with each image's ratio kind; for example, 640x960 has ratio
            // 1.5, which is kind 0.
            imgInfo[3] = getKindOfScale(imgInfo[1], imgInfo[2]);
        }

        int size_h = DpUtils.with(act).getScreenHeight();/*当前size*/
        int size_w = DpUtils.with(act).getScreenWidth();
        int kindOfScale = getKindOfScale(size_w, size_h);/*比值种类*/
        int index = 0;/*找到的最合适index*/
        int min = Integer.MAX_VALUE / 4;
        for (int i = 0; i < imgInfoArr.length; i++) {
            int[] imgInfo = imgInfoArr[i];
            // Only images of the screen's kind are compared, and if no kind fits, all seven
            // compete. Example: a 1080x2340 screen (ratio 2.17, kind 2) weighs widths 828, 1125
            // and 1242, and 1125 wins with a difference of 45.
            if (kindOfScale != -1/**计算出来的合法*/
                    && kindOfScale != imgInfo[3]/**不一样*/) continue;
            if (min > Math.abs(imgInfo[1] - size_w)) {
                min = Math.abs(imgInfo[1] - size_w);
                index = i;
            }
        }

        findViewById(R.id.cl).setBackgroundResource(imgInfoArr[index][0]);
    }

    private int getKindOfScale(int size_w, int size_h) {
        // Height is divided by width, and each range includes its lower bound but not its upper,
        // so 1.65 is kind 1 and ratios outside 1.3 to 2.3 return -1.
        float division = (float) size_h / size_w;
        for (int j = 0; j < scaleKind.length; j++) {
            float[] sarr = scaleKind[j];
            if (division >= sarr[0] && division < sarr[1]) {
                return j;
            }
        }
        return -1;
    }

    private boolean hasPermAll;/*权限是否全通过*/
    private long milliCreate;
    private final long milliMax = 1500;

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        milliCreate = System.currentTimeMillis();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dealJumpOut();
            }
        }, milliMax);

        PermTool.with(act)
                .request(PermGroup.GROUP_STORAGE, PermGroup.GROUP_LOCATION)
                .callback(1, new PermSimpleCallBack(act, 1) {
                    @Override
                    protected void onResult(boolean granted) {
                        hasPermAll = granted;
                        dealJumpOut();
                    }
                });

    }

    /**
     * 权限全通过且停留满时长后才跳转, 多次调用也只跳转一次
     */
    private void dealJumpOut() {
        if (!hasPermAll) return;
        if (isJumpedOut) return;
        // The threshold is 1400 ms, so the task posted for 1500 ms passes this check.
        if (System.currentTimeMillis() - milliCreate < milliMax - 100) return;
        isJumpedOut = true;
        // Goes to login unless a stored login exists and LoginActivity.dealLogin returns true for
        // it.
        if (!Constant.isLoggedIn() || !LoginActivity.dealLogin(act, null))
            jumpToActivity(LoginActivity.class);

        // The extra target is cleared after use so it opens only once.
        if (toClsAfterSplash != null) jumpToActivity(toClsAfterSplash);
        toClsAfterSplash = null;
        finish();

    }

    /**
     * 闪屏结束后额外跳转的页面, 跳转后清空
     */
    public static Class<? extends BaseActivity> toClsAfterSplash;

    @Override
    protected void init4Listener() {
    }
}
