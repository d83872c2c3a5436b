/*
 * One static helper that applies fixed settings to a given WebView; nothing is kept between calls.
 */
package cn.syritra.applib.other;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebUtils {

    /**
     * 开启JS、DOM存储，页面内跳转不打开外部浏览器
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView wv) {
        WebSettings settings = wv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        wv.setWebViewClient(new WebViewClient());
    }
}
