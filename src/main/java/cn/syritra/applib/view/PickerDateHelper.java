/*
 * Links year, month and day pickers: year and month changes recompute the last valid day from
 * Calendar, and the constructor starts all three at today.
 */
package cn.syritra.applib.view;

import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 年月日三个NumberPicker联动(日数随年月变化)，默认今天
 */
public class PickerDateHelper implements NumberPicker.OnValueChangeListener {
    private final NumberPicker npYear, npMonth, npDay;

    /**
     * @param startYear 可选的最早年份，最晚为今年
     */
    public PickerDateHelper(int startYear, NumberPicker npYear, NumberPicker npMonth, NumberPicker npDay) {
        this.npYear = npYear;
        this.npMonth = npMonth;
        this.npDay = npDay;
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        npYear.setMinValue(startYear);
        // max keeps the range valid when startYear is after the current year.
        npYear.setMaxValue(Math.max(startYear, year));
        npYear.setValue(year);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        npMonth.setValue(today.get(Calendar.MONTH) + 1);
        npDay.setMinValue(1);
        // The day range must be set before the day value, or today's day could be clamped by the
        // picker's old maximum.
        updateDays();
        npDay.setValue(today.get(Calendar.DAY_OF_MONTH));
        npYear.setOnValueChangedListener(this);
        npMonth.setOnValueChangedListener(this);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        updateDays();
    }

    // 当月天数
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(getYear(), getMonth() - 1, 1);
        // Shrinking the maximum pulls a selected 31 down to the month's last day; February gives
        // 29 in a leap year and 28 otherwise.
        npDay.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return npYear.getValue();
    }

    /**
     * @return 1-12
     */
    public int getMonth() {
        return npMonth.getValue();
    }

    public int getDay() {
        return npDay.getValue();
    }
}
