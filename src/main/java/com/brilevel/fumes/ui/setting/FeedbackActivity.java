/*
 * Shows the feedback screen: the base activity's numbered hooks supply the layout, put the
 * feedback string in the title text, then attach the back-button listener that closes the screen.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;

import online.yyjc.yyjc.R;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_feedback;
    }

    @Override
    protected void init2View() {

    }

    @Override
    protected void init3Data(Bundle save) {
        tv.setText(R.string.feedback);
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only the back image closes the activity; any other click does
        // nothing.
        if (v == iv_back)
            finish();
    }
}
