/*
 * Reads screen size, status bar height and dp-to-pixel conversion from the context's resources and
 * display metrics.
 */
package cn.syritra.applib.other;

import android.content.Context;
import android.content.res.Resources;

/**
 * 屏幕尺寸与dp转换
 */
public class DpUtils {
    private final Resources res;

    private DpUtils(Context ctx) {
        res = ctx.getResources();
    }

    public static DpUtils with(Context ctx) {
        return new DpUtils(ctx);
    }

    public int getScreenWidth() {
        return res.getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return res.getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，取不到时为0
     */
    public int getStateBarHeight() {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * res.getDisplayMetrics().density + 0.5f);
    }
}
