/*
 * Modal privacy-agreement dialog with a WebView and agree and disagree buttons. The title and URL
 * come from dialog arguments, with defaults when they are absent.
 */
package com.brilevel.fumes.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.syritra.applib.AppLib;
import cn.syritra.applib.app.BaseDialog;
import cn.syritra.applib.other.DpUtils;
import cn.syritra.applib.other.SPUtils;
import cn.syritra.applib.other.WebUtils;

import com.brilevel.fumes.Constant;

import online.yyjc.yyjc.R;

/**
 * desc : 隐私协议网页对话框
 */
public class WebDialog extends BaseDialog implements View.OnClickListener {

    public static final String ARG_TITLE = "ARG_TITLE";
    public static final String ARG_URL = "ARG_URL";

    @Override
    protected int init1LayoutId() {
        return R.layout.dialog_web;
    }

    private TextView tv_title;
    private WebView wv;
    /**
     * 不同意
     */
    private TextView tv_no;
    /**
     * 同意
     */
    private TextView tv_ok;

    @Override
    protected void init2View(View view) {
        // Back presses and outside touches do not close the dialog; only one of the two buttons
        // does.
        setCancelable(false);
        ViewGroup.LayoutParams layoutParams = wv.getLayoutParams();
        // Fixes the WebView at half the screen height.
        layoutParams.height = DpUtils.with(act).getScreenHeight() / 2;
        wv.setLayoutParams(layoutParams);
        WebUtils.initWebView(wv);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        tv_title.setText(getArg(ARG_TITLE, "隐私协议"));
        String url = getArg(ARG_URL, "https://oss.example/ys/ys.html");
        wv.loadUrl(url);
    }

    @Override
    protected void init4Listener() {
        tv_no.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_no) {
            // Disagreeing closes every activity through the host activity.
            act.finishAll();
        } else if (v == tv_ok) {
            // Stores the current version name as the value, recording the app version the user
            // agreed under.
            SPUtils.save(Constant.SP_AGREE_DIALOG, AppLib.getVersionName());
            dismiss();
        }
    }


}
