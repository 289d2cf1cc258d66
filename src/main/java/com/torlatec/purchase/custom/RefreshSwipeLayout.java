/*
 * Extends MaterialRefreshLayout to watch touch gestures: the ACTION_DOWN position is remembered,
 * and on each move a leftward drag that is more horizontal than vertical calls onComlete on the
 * inherited materialFoodView and sets isLoadMoreing. Every event still reaches the parent's
 * dispatchTouchEvent.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torlatec.purchase.custom.refreshlayout.MaterialRefreshLayout;

public class RefreshSwipeLayout extends MaterialRefreshLayout {

    /**
     * Position of the last ACTION_DOWN, kept across events so each ACTION_MOVE can measure its
     * distance from it.
     */
    private float mTouchY, mTouchX;

    public RefreshSwipeLayout(Context context) {
        super(context);
    }

    public RefreshSwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshSwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录触点
                mTouchY = ev.getY();
                mTouchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float x = ev.getX();
                //滑动绝对值
                float yLength = Math.abs(mTouchY - y);
                float xLength = Math.abs(mTouchX - x);
                // Only a leftward drag of more than 10 pixels goes further; rightward or shorter
                // drags go straight to the parent and leave isLoadMoreing unchanged.
                if (mTouchX - x <= 10f) {
                    return super.dispatchTouchEvent(ev);
                }
                double z = Math.sqrt(xLength * xLength + yLength * yLength);
                // Angle from horizontal in degrees. For example, 30 across and 20 down gives
                // z≈36.06, and asin(0.555)≈33.7 rounds to 34.
                int r = Math.round((float) (Math.asin(yLength / z) / Math.PI * 180));//角度
                // At 45 degrees or less the horizontal part dominates; a steeper move sets
                // isLoadMoreing back to false.
                if (r <= 45) {
                    materialFoodView.onComlete(this);
                    isLoadMoreing = true;
                    break;
                }
                isLoadMoreing = false;
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
