/*
 * A plain WebView subclass with only the inflation constructor, usable from a layout.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 产品详情第二页的 WebView（DragLayout 的第二个子 View）。
 */
public class CustWebView extends WebView {

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
