/*
 * Wraps one PopupWindow that is full width, as tall as its content, focusable and closed by
 * outside touches, and shows it over an Activity's window. setContentView must be called before
 * show.
 */
package cn.syritra.applib.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 在Activity窗口上弹出的PopupWindow，点击外部关闭
 */
public class PopUtils {
    private final Activity act;
    private final PopupWindow pop;

    public PopUtils(Activity act) {
        this.act = act;
        pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // A transparent background drawable is set together with outside touchability.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setContentView(View view) {
        pop.setContentView(view);
    }

    /**
     * 显示在Activity窗口中(用其DecorView的窗口，anchor可以是弹窗自身的View)
     *
     * @param gravity 位置，如 Gravity.BOTTOM
     */
    public void show(View anchor, int gravity, int x, int y) {
        // The position comes from gravity plus the x and y offsets within the window of the
        // Activity's DecorView.
        pop.showAtLocation(act.getWindow().getDecorView(), gravity, x, y);
    }

    public void dismiss() {
        pop.dismiss();
    }
}
