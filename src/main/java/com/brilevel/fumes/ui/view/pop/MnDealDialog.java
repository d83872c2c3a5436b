/*
 * A dialog for adding, changing or deleting one device number, chosen by the TYPE given to setType
 * along with a default value. On each onResume, dealView sets the title, decides whether the edit
 * field or the read-only label is visible, and sets the confirm text for that type. Confirm passes
 * the type and getMn to the listener without closing the dialog, while cancel closes it. setType
 * must be called before the dialog resumes, because dealView and getMn both switch on type.
 */
package com.brilevel.fumes.ui.view.pop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.syritra.applib.app.BaseDialog;
import cn.syritra.applib.log.LogUtils;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.other.FormatUtils;

import online.yyjc.yyjc.R;

/**
 * 设备编号处理框
 */

public class MnDealDialog extends BaseDialog implements View.OnClickListener {

    private EditText et_code;
    private TextView tv_code;
    private TextView tv_title;
    private TextView tv_no;
    private TextView tv_ok;
    private TYPE type;
    private String defMn;
    private Listener listener;

    public MnDealDialog() {
    }

    @Override
    protected int init1LayoutId() {
        setAllowStateLoss(true);
        setWinTran(true);
        return R.layout.dialog_mn_deal;
    }

    @Override
    protected void init2View(View rootView) {
        LogUtils.d(TAG, "init2View()");

        /* 标题宽度至少为屏幕宽度的 2/3 */
        ViewGroup.LayoutParams lp = tv_title.getLayoutParams();
        int screenWidth = DpUtils.with(act).getScreenWidth();
        lp.width = Math.max(lp.width, screenWidth * 2 / 3);
        tv_title.setLayoutParams(lp);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
    }

    @Override
    protected void init4Listener() {
        tv_no.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the view always follows the latest setType. In ADD mode this
        // also clears whatever was typed before.
        dealView();
    }

    private void dealView() {
        // Returns early while the views are not yet bound. Past this check, a null type makes the
        // switch throw.
        if (tv_title == null) {
            return;
        }

        LogUtils.d(TAG, "dealView()");

        switch (type) {
            case ADD:
                tv_title.setText("添加设备编号");
                tv_code.setVisibility(View.GONE);
                et_code.setVisibility(View.VISIBLE);
                // ADD always starts from an empty field, whatever defMn holds.
                et_code.setText("");
                tv_ok.setText("添加");
                break;
            case UPDATE:
                tv_title.setText("修改设备编号");
                tv_code.setVisibility(View.GONE);
                et_code.setVisibility(View.VISIBLE);
                LogUtils.d(TAG, "update defMn:" + defMn);
                et_code.setText(defMn);
                LogUtils.d(TAG, "update et_code:" + et_code.getText());
                tv_ok.setText("修改");
                break;
            case DELETE:
                tv_title.setText("确定要删除设备编号吗？");
                tv_code.setText(FormatUtils.to("设备编号：%s", defMn));
                tv_code.setVisibility(View.VISIBLE);
                et_code.setVisibility(View.GONE);
                tv_ok.setText("删除");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == tv_no) {
            dismissAllowingStateLoss();
        } else if (v == tv_ok) {
            if (listener != null) {
                // The dialog stays open here, so closing it after a successful action is up to the
                // listener.
                listener.onDeal(getType(), getMn());
            }
        }
    }

    public interface Listener {

        void onDeal(TYPE type, String mn);
    }

    public MnDealDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public enum TYPE {
        ADD, DELETE, UPDATE
    }

    public MnDealDialog setType(TYPE type, String defMn) {
        this.type = type;
        this.defMn = defMn;
        return this;
    }

    public TYPE getType() {
        return type;
    }

    public String getDefMn() {
        return defMn;
    }

    /**
     * In ADD and UPDATE the typed text is returned trimmed, so " A01 " becomes "A01". In DELETE,
     * defMn is returned unchanged. The default branch is reached only for a non-null value that
     * none of the cases cover.
     */
    public String getMn() {
        switch (type) {
            case ADD:
            case UPDATE:
                return et_code.getText().toString().trim();
            case DELETE:
                return defMn;
            default:
                return "";
        }
    }
}
