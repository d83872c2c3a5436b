/*
 * Builds, in code, a bottom popup with cancel and confirm text buttons, a divider and a row of two
 * NumberPickers for hour and minute. The two pickers are handed to PickerTimeHelper, which
 * supplies the selected hour and minute. One click listener serves three views. Cancel only
 * dismisses. Confirm writes the time as HH:mm into the optionally bound TextView, then dismisses.
 * A tap on that bound TextView opens the popup again. Callers can also read the time through
 * getTimeHM or getTimeHMStr.
 */
package com.brilevel.fumes.ui.view.pop;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.view.PickerTimeHelper;
import cn.syritra.applib.view.PopUtils;

import java.util.Locale;

import online.yyjc.yyjc.R;

public class TimeHMPickerPop implements View.OnClickListener {
    private final PopUtils pop;
    private final PickerTimeHelper helper;
    /**
     * Reused by getTimeHM: each call overwrites index 0 with the hour and index 1 with the minute
     * and returns this same array, so a kept reference shows later values.
     */
    private final int[] timeInts;
    private TextView tv_no;
    private TextView tv_ok;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    /**
     * Optional target that displays the chosen time and reopens the popup when tapped; null until
     * bindTextView gets a view.
     */
    private TextView tvBind;

    public TimeHMPickerPop(BaseActivity activity, boolean hasDivider) {
        pop = new PopUtils(activity);
        pop.setContentView(initView(activity));
        // Must run after initView, which creates npHour and npMinute; if it ran earlier, the
        // helper would receive null pickers.
        helper = new PickerTimeHelper(npHour, npMinute, null, hasDivider);
        timeInts = new int[2];

        // Needs tv_no and tv_ok, which initView has just created.
        initListener();
    }

    private View initView(BaseActivity activity) {
        RelativeLayout contentView = new RelativeLayout(activity);
        contentView.setBackgroundResource(R.color.white);
        // 16 dp converted to pixels for the button padding; the margins and paddings further down
        // are raw pixel values.
        int padding = DpUtils.with(activity).dip2px(16);

        tv_no = new TextView(activity);
        // The id lets the divider be placed BELOW this button; tv_ok needs none because no layout
        // rule refers to it.
        tv_no.setId(R.id.tv_clear);
        tv_no.setTextSize(16);
        tv_no.setPadding(padding, padding, padding, padding);
        tv_no.setTextColor(ContextCompat.getColor(activity, R.color.font_black));
        tv_no.setText("取消");
        LayoutParams layoutParams1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_START);
        contentView.addView(tv_no, layoutParams1);

        tv_ok = new TextView(activity);
        tv_ok.setTextSize(16);
        tv_ok.setPadding(padding, padding, padding, padding);
        tv_ok.setTextColor(ContextCompat.getColor(activity, R.color.font_blue_dark));
        tv_ok.setText("确定");
        LayoutParams layoutParams2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        contentView.addView(tv_ok, layoutParams2);

        View view_divide = new View(activity);
        // The id anchors the picker row below the divider.
        view_divide.setId(R.id.v_divider);
        view_divide.setBackgroundResource(R.color.gray);
        // The divider is 3 px high and spans the width, inset 15 px on each side.
        LayoutParams divideParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        divideParams.leftMargin = 15;
        divideParams.rightMargin = 15;
        divideParams.addRule(RelativeLayout.BELOW, tv_no.getId());
        contentView.addView(view_divide, divideParams);

        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 15;
        layoutParams.rightMargin = 15;
        layoutParams.addRule(RelativeLayout.BELOW, view_divide.getId());
        contentView.addView(linearLayout, layoutParams);

        npHour = new NumberPicker(activity);
        npMinute = new NumberPicker(activity);
        // Scrolling stops at the first and last values instead of wrapping round.
        npHour.setWrapSelectorWheel(false);
        npMinute.setWrapSelectorWheel(false);
        // Keeps each picker's inner text field from taking focus, so values change by scrolling
        // and the soft keyboard is not raised.
        npHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 makes the two pickers split the row's spare width equally; both
        // pickers share this one params object.
        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT);
        numberParams.weight = 1;
        numberParams.rightMargin = 15;
        numberParams.leftMargin = 15;

        TextView tv = new TextView(activity);
        tv.setText(":");
        tv.setTextColor(ContextCompat.getColor(activity, R.color.font_black));
        tv.setTextSize(16);
        tv.setPadding(18, 18, 18, 18);
        tv.setGravity(Gravity.CENTER);

        linearLayout.addView(npHour, numberParams);
        linearLayout.addView(tv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(npMinute, numberParams);
        return contentView;
    }

    private void initListener() {
        tv_no.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_no) {
            pop.dismiss();
        } else if (v == tv_ok) {
            setTvBindText(tvBind);
            pop.dismiss();
        } else if (v == tvBind) {
            // The tag must be null or an Integer: null becomes 0, and any other type makes the
            // cast throw.
            int tag = tvBind.getTag() == null ? 0 : (int) tvBind.getTag();
            show(tvBind, tag);
        }
    }

    private void setTvBindText(TextView textView) {
        if (textView != null) {
            // Zero-padded to two digits, so hour 9 and minute 5 give 09:05.
            textView.setText(String.format(Locale.CHINA, "%02d:%02d", helper.getHour(),
                    helper.getMin()));
        }
    }

    public int[] getTimeHM() {
        timeInts[0] = helper.getHour();
        timeInts[1] = helper.getMin();
        return timeInts;
    }

    public String getTimeHMStr() {
        return String.format(Locale.CHINA, "%02d:%02d", helper.getHour(),
                helper.getMin());
    }

    public void show(View view, int minutes) {
        pop.show(view, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        pop.dismiss();
    }

    /**
     * Writes the helper's current time into the view at once and routes taps on it to onClick,
     * which reopens the popup; passing null clears the binding.
     */
    public void bindTextView(TextView textView) {
        this.tvBind = textView;
        setTvBindText(textView);
        if (textView != null) {
            textView.setOnClickListener(this);
        }
    }
}
