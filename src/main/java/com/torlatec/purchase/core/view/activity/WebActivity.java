/*
 * Shows a web page behind a title bar: initData reads title and url from the "bundle" extra, sets
 * up the title bar with a back button, enables JavaScript and loads the url when one was given.
 */
package com.torlatec.purchase.core.view.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torlatec.purchase.R;
import com.torlatec.purchase.base.BaseActivity;

/**
 * Shows a web page: the bundle's "url", with "title" in the title bar.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected BaseActivity getActivity() {
        return this;
    }

    @Override
    protected void initData() {
        String title = "";
        String url = null;
        // Without the bundle the title stays empty and nothing is loaded.
        if (getIntent().getBundleExtra("bundle") != null) {
            title = getIntent().getBundleExtra("bundle").getString("title");
            url = getIntent().getBundleExtra("bundle").getString("url");
        }
        builder.setTitle(title).setIsBack(true).build();

        webView = (WebView) findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open in this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // A null url, from a missing bundle or key, skips loading and leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
