/*
 * Configures a WebView for H5 pay pages: JavaScript and DOM storage on, plus a client that lets
 * http and https links load in place and hands every other scheme to the system.
 */
package com.synerel.housekeeper.yms.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up the H5 pay page: web links load in the view, app links (weixin:// ...) go to the system.
 */
public class H5WebUtils {

    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebVeiw(final Activity activity, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // Returning false lets the WebView load the page itself.
                    return false;
                }
                try {
                    // Any other scheme opens as an ACTION_VIEW intent; with no app to take it, the
                    // toast says no matching client is installed, and returning true keeps the
                    // WebView from loading it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShort(activity, "未安装相应的客户端");
                }
                return true;
            }
        });
    }
}
