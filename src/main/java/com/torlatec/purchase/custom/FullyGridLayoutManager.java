/*
 * Grid layout that refuses to scroll vertically, so vertical drags go to an enclosing scroll
 * container.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * 嵌在 ScrollView 中的网格：测量时展开全部行，滚动交给外层 ScrollView。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
