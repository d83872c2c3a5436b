/*
 * Displays a web page with a title bar: the layout and WebView are set up, the title and URL come
 * from the launching intent, and tapping the back icon closes the screen.
 */
package com.brilevel.fumes.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.syritra.applib.app.BaseActivity;
import cn.syritra.applib.other.WebUtils;

import online.yyjc.yyjc.R;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private WebView wv;

    @Override
    protected int init1LayoutId() {
        return R.layout.act_web_view;
    }

    @Override
    protected void init2View() {
        WebUtils.initWebView(wv);
    }

    @Override
    protected void init3Data(Bundle savedInstanceState) {
        // Intent data is read by position: index 0 holds the page title and index 1 the URL.
        String title = getDataFromIntent(0);
        String url = getDataFromIntent(1);

        tv_title.setText(title);
        wv.loadUrl(url);
    }

    @Override
    protected void init4Listener() {
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Compares by reference, so only clicks on the back icon close the activity.
        if(v==iv_back){
            finish();
        }
    }
}
