/*
 * Shows one page in a WebView created in code. intentTo passes the address as the url extra, and
 * onCreate loads it with a default WebViewClient so links open inside this view.
 */
package com.selroza.risk.identity.face.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 刷脸常见问题页：在 WebView 中打开策略给出的 faqUrl。 */
public class VerifyFAQWebActivity extends Activity {

    public static void intentTo(Context context, String url) {
        context.startActivity(new Intent(context, VerifyFAQWebActivity.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
