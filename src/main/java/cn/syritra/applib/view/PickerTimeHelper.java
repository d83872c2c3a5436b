/*
 * Sets the hour, minute and optional second NumberPickers to the ranges 0–23, 0–59 and 0–59, and
 * starts them at the current time taken from a single Calendar reading. It can also hide the
 * selection divider. getHour and getMin read the chosen values back later.
 */
package cn.syritra.applib.view;

import android.os.Build;
import android.widget.NumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * 时分(秒)NumberPicker初始化，默认当前时间
 */
public class PickerTimeHelper {
    private final NumberPicker npHour, npMinute;

    /**
     * @param npSecond   可为null
     * @param hasDivider 是否显示选中项的分割线
     */
    public PickerTimeHelper(NumberPicker npHour, NumberPicker npMinute, NumberPicker npSecond, boolean hasDivider) {
        this.npHour = npHour;
        this.npMinute = npMinute;
        Calendar now = Calendar.getInstance();
        init(npHour, 23, now.get(Calendar.HOUR_OF_DAY), hasDivider);
        init(npMinute, 59, now.get(Calendar.MINUTE), hasDivider);
        if (npSecond != null) init(npSecond, 59, now.get(Calendar.SECOND), hasDivider);
    }

    /**
     * The range and value are set before the divider is handled, so the early return for
     * hasDivider still leaves a fully initialised picker.
     */
    private static void init(NumberPicker np, int max, int value, boolean hasDivider) {
        np.setMinValue(0);
        np.setMaxValue(max);
        np.setValue(value);
        if (hasDivider) return;
        // From Android Q the divider height can be set to 0 directly. Older releases have no such
        // setter, so the private mSelectionDivider drawable is cleared by reflection instead; a
        // failure is only printed and the divider stays visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            np.setSelectionDividerHeight(0);
            return;
        }
        try {
            Field f = NumberPicker.class.getDeclaredField("mSelectionDivider");
            f.setAccessible(true);
            f.set(np, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getHour() {
        return npHour.getValue();
    }

    public int getMin() {
        return npMinute.getValue();
    }
}
