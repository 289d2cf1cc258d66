package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * StateLayout under the name the screens use: showWaiting is its LOADING state, and the
 * OnStatusListener gets the retry click of the error view.
 */
public class MultiStateView extends StateLayout {

    /**
     * 监听接口
     */
    public interface OnStatusListener extends ClickListener {
    }

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showWaiting() {
        showLoading();
    }

    public void setOnStatusListener(OnStatusListener listener) {
        setListener(listener);
    }
}
