/*
 * Builds, in code, a bottom popup with cancel and confirm buttons, a divider and three
 * NumberPickers for year, month and day, then hands the pickers to a PickerDateHelper that holds
 * the selected date. Confirm writes that date as yyyy/MM/dd into the bound TextView and closes the
 * popup. getDate and getDateStr read the helper at any time. Binding a TextView also makes a tap
 * on it reopen the popup. The helper must be created after initView, because the pickers only
 * exist once the view is built.
 */
package com.brilevel.fumes.ui.view.pop;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.view.PickerDateHelper;
import cn.syritra.applib.view.PopUtils;

import java.util.Locale;

import online.yyjc.yyjc.R;

/**
 * 自定义的日期选择框
 */

public class DatePickerPop implements View.OnClickListener {
    private final PickerDateHelper helper;
    private final PopUtils pop;
    private final int[] dateInts;
    //view
    private NumberPicker npYear, npMonth, npDay;
    private TextView tv_no, tv_ok;
    private TextView tvBind;

    public DatePickerPop(BaseActivity act) {
        pop = new PopUtils(act);
        pop.setContentView(initView(act));
        // Must come after initView, which assigns npYear, npMonth and npDay. Before that call they
        // are still null.
        helper = new PickerDateHelper(2018, npYear, npMonth, npDay);
        // The same array is reused and returned by every getDate call.
        dateInts = new int[3];

        initListener();
    }

    @SuppressWarnings("all")
    private View initView(BaseActivity act) {
        RelativeLayout rl = new RelativeLayout(act);
        rl.setBackgroundResource(R.color.white);
        int dp16 = DpUtils.with(act).dip2px(16);

        tv_no = new TextView(act);
        // tv_no gets an id so the divider can be anchored BELOW it. Nothing is positioned relative
        // to tv_ok, so it needs none.
        tv_no.setId(R.id.tv_clear);
        tv_no.setTextSize(16);
        tv_no.setPadding(dp16, dp16, dp16, dp16);
        tv_no.setTextColor(ContextCompat.getColor(act, R.color.font_black));
        tv_no.setText("取消");
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_START);
        rl.addView(tv_no, rlp);

        tv_ok = new TextView(act);
        tv_ok.setTextSize(16);
        tv_ok.setPadding(dp16, dp16, dp16, dp16);
        tv_ok.setTextColor(ContextCompat.getColor(act, R.color.font_blue_dark));
        tv_ok.setText("确定");
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp1.addRule(RelativeLayout.ALIGN_PARENT_END);
        rl.addView(tv_ok, rlp1);

        //分割线
        View v = new View(act);
        // The picker row is placed BELOW this id.
        v.setId(R.id.v_divider);
        v.setBackgroundResource(R.color.gray);
        // The height of 3 and the margins of 15 are raw pixels, because LayoutParams take px, not
        // dp.
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        rlp2.leftMargin = 15;
        rlp2.rightMargin = 15;
        rlp2.addRule(RelativeLayout.BELOW, tv_no.getId());
        rl.addView(v, rlp2);

        //选择器
        LinearLayout ll = new LinearLayout(act);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp3.leftMargin = 15;
        rlp3.rightMargin = 15;
        rlp3.addRule(RelativeLayout.BELOW, v.getId());
        rl.addView(ll, rlp3);

        npYear = new NumberPicker(act);
        npMonth = new NumberPicker(act);
        npDay = new NumberPicker(act);
        // With wrapping off, each wheel stops at its min or max instead of cycling round.
        npYear.setWrapSelectorWheel(false);
        npMonth.setWrapSelectorWheel(false);
        npDay.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // tapping a value does not bring up the keyboard.
        npYear.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMonth.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npDay.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // A width of 0 with weight 1 splits the row into three equal columns. One params object is
        // shared by all three pickers.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        llp.weight = 1;
        llp.rightMargin = 15;
        llp.leftMargin = 15;
        ll.addView(npYear, llp);
        ll.addView(npMonth, llp);
        ll.addView(npDay, llp);

        return rl;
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
            setTvBindText();
            pop.dismiss();
        } else if (v == tvBind) {
            // The tag must be an Integer when present, otherwise the cast throws. A null tag
            // becomes 0. show does not use this index, so the pickers keep their current values.
            int tag = tvBind.getTag() == null ? 0 : (Integer) tvBind.getTag();
            show(tvBind, tag);
        }
    }

    private void setTvBindText() {
        if (tvBind != null) {
            // For example, year 2018, month 3 and day 5 give "2018/03/05". The %04d and %02d
            // patterns zero-pad each part.
            tvBind.setText(String.format(Locale.CHINA, "%04d/%02d/%02d",
                    helper.getYear(), helper.getMonth(), helper.getDay()));
        }
    }

    /**
     * Returns the shared dateInts array, which the next call overwrites, so a caller that keeps
     * the reference will see later values.
     */
    public int[] getDate() {
        dateInts[0] = helper.getYear();
        dateInts[1] = helper.getMonth();
        dateInts[2] = helper.getDay();
        return dateInts;
    }

    /**
     * Same date without separators, for example 2018, 3, 5 gives "20180305".
     */
    public String getDateStr() {
        return String.format(Locale.CHINA, "%04d%02d%02d",
                helper.getYear(), helper.getMonth(), helper.getDay());
    }

    public void show(View anchorView, int index) {
        pop.show(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        pop.dismiss();
    }

    /**
     * Fills the view at once with the helper's current date. Registering this object as its click
     * listener replaces any listener the TextView had before.
     */
    public void bindTextView(TextView tvBind) {
        this.tvBind = tvBind;
        setTvBindText();

        if (tvBind != null) {
            tvBind.setOnClickListener(this);
        }
    }
}
