/*
 * A bottom popup with cancel and confirm buttons and one NumberPicker that shows a string array,
 * where each picker value is an index into that array. setData loads the strings. Confirm writes
 * the chosen string into the bound TextView, if one is set, and gives the string and index to the
 * listener. The bound TextView is also refreshed by setData, bindTextView and setIndex, and
 * tapping it reopens the popup at the current selection.
 */
package com.brilevel.fumes.ui.view.pop;

import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.view.PopUtils;

import online.yyjc.yyjc.R;

/**
 * 显示一组文本数组，供用户选择。
 */

public class PickerPop implements View.OnClickListener {

    private final PopUtils pop;
    /**
     * Parallel to the picker: value v shows ss[v] for v in 0..ss.length-1.
     */
    private String[] ss;
    //view
    private NumberPicker np;
    private TextView tv_no, tv_ok;
    private TextView tvBind;
    private PopPickerListener listener;

    public PickerPop(BaseActivity act) {
        pop = new PopUtils(act);
        pop.setContentView(initView(act));
        initListener();
    }

    @SuppressWarnings("all")
    private View initView(BaseActivity act) {
        RelativeLayout rl = new RelativeLayout(act);
        rl.setBackgroundResource(R.color.white);
        int dp16 = DpUtils.with(act).dip2px(16);

        tv_no = new TextView(act);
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
        v.setId(R.id.v_divider);
        v.setBackgroundResource(R.color.gray);
        RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        rlp2.leftMargin = 15;
        rlp2.rightMargin = 15;
        rlp2.addRule(RelativeLayout.BELOW, tv_no.getId());
        rl.addView(v, rlp2);

        //选择器
        np = new NumberPicker(act);
        // Wrapping is off, so the wheel stops at the first and last item.
        np.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so no keyboard opens.
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp3.leftMargin = 15;
        rlp3.rightMargin = 15;
        rlp3.addRule(RelativeLayout.BELOW, v.getId());
        rl.addView(np, rlp3);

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
            // With no data loaded there is no string at the picker's value, so nothing is written
            // or reported.
            if (ss != null && ss.length > 0) {
                int value = np.getValue();
                if (tvBind != null) {
                    tvBind.setText(ss[value]);
                }
                if (listener != null) {
                    listener.onPopPicker(this, ss[value], value);
                }
            }
            pop.dismiss();
        } else if (v == tvBind) {
            // Reopens at the picker's own value, so the selection stays where it was.
            show(tvBind, np.getValue());
        }
    }

    //////////////////////////////以下是自定义方法/////////////////////////////////////////////////////

    /**
     * 设置数据，需要在展示之前设置，否则无效果展示
     */
    public PickerPop setData(String... ss) {

        // NumberPicker throws if the displayed array is shorter than max-min+1, so the order of
        // calls depends on the size change. When growing, the longer array goes in first and then
        // max widens. When shrinking, max narrows first. For example, going from 5 items to 3 sets
        // max to 2 before passing the 3 strings, since the reverse order would pair 3 strings with
        // max 4. An empty array clears the labels but leaves the old range.
        if (ss.length == 0) {
            np.setDisplayedValues(null);
        } else if (this.ss == null || this.ss.length <= ss.length) {
            np.setDisplayedValues(ss);
            np.setMinValue(0);
            np.setMaxValue(ss.length - 1);
        } else {
            np.setMinValue(0);
            np.setMaxValue(ss.length - 1);
            np.setDisplayedValues(ss);
        }

        this.ss = ss;
        if (tvBind != null && ss.length > 0) {
            // The value may have been clamped by the new max, so the text is read back from the
            // picker.
            tvBind.setText(ss[np.getValue()]);
        }
        return this;
    }

    public void show(View anchorView, int index) {
        // The picker clamps index into its min..max range before showing.
        np.setValue(index);
        pop.show(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void show(View anchorView) {
        pop.show(anchorView, Gravity.BOTTOM, 0, 0);
    }

    public void dismiss() {
        pop.dismiss();
    }

    /**
     * Becoming the TextView's click listener replaces any listener it had before.
     */
    public PickerPop bindTextView(TextView tvBind) {
        this.tvBind = tvBind;
        if (ss != null && ss.length > 0 && tvBind != null) {
            tvBind.setText(ss[np.getValue()]);
        }

        if (tvBind != null) {
            tvBind.setOnClickListener(this);
        }

        return this;
    }

    /**
     * @return 当前选中项的下标
     */
    public int getIndex() {
        return np.getValue();
    }

    /**
     * Shows the clamped value, so an index past the end selects the last item.
     */
    public void setIndex(int index) {
        np.setValue(index);
        if (tvBind != null && ss != null && ss.length > 0) {
            tvBind.setText(ss[np.getValue()]);
        }
    }

    /**
     * 设置选择监听
     */
    public PickerPop setListener(PopPickerListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PopPickerListener {
        /**
         * val is the string at index in the array given to setData.
         */
        void onPopPicker(Object pop, String val, int index);
    }
}
