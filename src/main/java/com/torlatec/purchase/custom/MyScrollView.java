/*
 * Forwards each scroll change to one optional listener after the base ScrollView handles it. It
 * also reports whether the bottom of its first child is in view, by comparing that child's
 * measured height with the scrolled-to bottom edge.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports scrolling to a listener and tells whether it shows its bottom.
 */
public class MyScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null turns forwarding off.
     */
    private OnScrollChangedListener onScrollListener;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollChangedListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 是否滚动到底部（内容不足一屏时也算到底）
     */
    public boolean isAtBottom() {
        View child = getChildAt(0);
        // Example: a 2000 px child in an 800 px view at scrollY 1200 gives 2000 <= 2000, so true;
        // with no child the result is also true.
        return child == null || child.getMeasuredHeight() <= getScrollY() + getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
