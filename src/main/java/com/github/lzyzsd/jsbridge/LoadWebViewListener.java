/*
 * Callback interface with one method for a failed WebView load and one for a finished page load.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;

public interface LoadWebViewListener {
    void onLoadWebviewFail(WebView webView, int errorCode, String description, String failingUrl);

    void onLoadWebviewPageFinished(WebView view, String url);
}
