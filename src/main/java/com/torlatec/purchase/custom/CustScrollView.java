/*
 * A plain ScrollView subclass with only the inflation constructor, so it can be named in a layout.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 产品详情第一页的 ScrollView（DragLayout 的第一个子 View）。
 */
public class CustScrollView extends ScrollView {

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
