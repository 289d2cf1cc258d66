/*
 * Wraps its first child and tracks vertical drags itself. onInterceptTouchEvent takes over a
 * downward drag that starts with the child at its top. onTouchEvent then moves the child and
 * header by a damped distance, and on release either starts a refresh or slides back. An upward
 * drag with the child at its bottom starts load-more at once without taking the gesture.
 * isRefreshing and isLoadMoreing block a second start until the matching finish call clears them.
 */
package com.torlatec.purchase.custom.refreshlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.torlatec.purchase.R;

/**
 * Pull-to-refresh around one content child (the first child in XML, a list or scroll view).
 * Pulling down at the top past the header height calls onRefresh; with app:isLoadMore="true",
 * pulling up at the bottom calls onRefreshLoadMore. finishRefresh / finishRefreshLoadMore hide
 * the header / footer again.
 */
public class MaterialRefreshLayout extends FrameLayout {

    /**
     * Header height in dp; it is also the pull needed to refresh and half the largest pull.
     */
    private static final int HEAD_HEIGHT_DP = 70;
    private static final int FOOT_HEIGHT_DP = 60;

    /**
     * Footer shown while more is loading.
     */
    protected MaterialHeadListener materialFoodView;
    /**
     * Set when load-more starts and cleared only by finishRefreshLoadMore, so further upward drags
     * do nothing meanwhile.
     */
    protected boolean isLoadMoreing;

    private RefreshView headView;
    private RefreshView footView;
    private View mChildView;
    private MaterialRefreshListener refreshListener;
    private boolean isLoadMore;
    private boolean isRefreshing;
    private boolean isPulling;
    private float mTouchY;
    /**
     * Current damped pull in pixels, from 0 up to twice the header height; it is compared with
     * headHeight on release.
     */
    private float mPull;
    private int headHeight;
    private int footHeight;
    private int mTouchSlop;

    public MaterialRefreshLayout(Context context) {
        this(context, null);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.MaterialRefreshLayout, defStyleAttr, 0);
        isLoadMore = t.getBoolean(R.styleable.MaterialRefreshLayout_isLoadMore, false);
        t.recycle();
        float density = getResources().getDisplayMetrics().density;
        headHeight = (int) (HEAD_HEIGHT_DP * density);
        footHeight = (int) (FOOT_HEIGHT_DP * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headView = new RefreshView(context);
        footView = new RefreshView(context);
        materialFoodView = footView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content must be the first XML child; header and footer are added after it, so they
        // draw on top of it.
        mChildView = getChildAt(0);
        addView(headView, new LayoutParams(LayoutParams.MATCH_PARENT, headHeight, Gravity.TOP));
        addView(footView, new LayoutParams(LayoutParams.MATCH_PARENT, footHeight, Gravity.BOTTOM));
        // Both start hidden (GONE) until a pull or load-more shows them.
        headView.onComlete(this);
        footView.onComlete(this);
    }

    public void setMaterialRefreshListener(MaterialRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mChildView == null || isRefreshing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Records the press point; each drag is measured from here, and a new press clears
                // isPulling.
                mTouchY = ev.getY();
                isPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true hands the rest of the gesture to onTouchEvent.
                if (checkPull(ev.getY() - mTouchY)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mChildView == null || isRefreshing) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = e.getY();
                isPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - mTouchY;
                // A move that reaches here before pulling has begun only checks whether to start
                // pulling.
                if (!isPulling) {
                    checkPull(dy);
                    return true;
                }
                // 阻尼：下拉距离的一半，最多两个头部高度
                mPull = Math.max(0, Math.min(dy / 2, headHeight * 2));
                // Example: with headHeight 210 px, a 300 px drag gives mPull 150 and a header
                // scale of 150 / 210, about 0.71.
                moveTo(mPull);
                headView.onPull(this, mPull / headHeight);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    headView.onRelease(this, mPull / headHeight);
                    // Example: a 500 px drag gives mPull 250 >= 210, so a refresh starts; a 300 px
                    // drag gives 150, and everything slides back.
                    if (mPull >= headHeight) {
                        startRefresh();
                    } else {
                        moveTo(0);
                        headView.onComlete(this);
                    }
                }
                return true;
        }
        return true;
    }

    /**
     * A downward move at the top starts pulling (returns true); an upward move at the bottom
     * starts loading more.
     */
    private boolean checkPull(float dy) {
        if (dy > mTouchSlop && !mChildView.canScrollVertically(-1)) {
            isPulling = true;
            // Shifts the reference point by the slop, so the pull starts near zero instead of
            // jumping by the slop distance.
            mTouchY += mTouchSlop;
            mPull = 0;
            headView.onBegin(this);
            return true;
        }
        // Load-more starts as soon as the slop is crossed and false is returned, so the child
        // keeps the gesture; isLoadMoreing stops repeats in this drag and later ones.
        if (dy < -mTouchSlop && isLoadMore && !isLoadMoreing && !mChildView.canScrollVertically(1)) {
            isLoadMoreing = true;
            materialFoodView.onBegin(this);
            materialFoodView.onRefreshing(this);
            if (refreshListener != null) {
                refreshListener.onRefreshLoadMore(this);
            }
        }
        return false;
    }

    private void moveTo(float offset) {
        if (mChildView != null) {
            mChildView.setTranslationY(offset);
        }
        // The header's bottom edge follows the content's top: at offset 0 it sits one header
        // height above its slot, and at headHeight it is fully in view.
        headView.setTranslationY(offset - headHeight);
    }

    private void startRefresh() {
        isRefreshing = true;
        // Holds the content and header at one header height while the refresh runs.
        moveTo(headHeight);
        headView.onRefreshing(this);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Posted so it runs on the UI thread after the current work; isRefreshing is checked at
        // that point, so nothing happens if a refresh is already running.
        post(new Runnable() {
            @Override
            public void run() {
                if (!isRefreshing) {
                    headView.onBegin(MaterialRefreshLayout.this);
                    startRefresh();
                }
            }
        });
    }

    public void finishRefresh() {
        isRefreshing = false;
        moveTo(0);
        headView.onComlete(this);
        if (refreshListener != null) {
            refreshListener.onfinish();
        }
    }

    public void finishRefreshLoadMore() {
        isLoadMoreing = false;
        materialFoodView.onComlete(this);
    }

    /**
     * Header and footer: a spinner that grows with the pull and is hidden when done.
     */
    static class RefreshView extends FrameLayout implements MaterialHeadListener {

        /**
         * A centered 36 dp indeterminate spinner whose scale shows how far the pull has gone.
         */
        private ProgressBar progressBar;

        RefreshView(Context context) {
            super(context);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            int size = (int) (36 * getResources().getDisplayMetrics().density);
            addView(progressBar, new LayoutParams(size, size, Gravity.CENTER));
        }

        @Override
        public void onBegin(MaterialRefreshLayout rl) {
            setVisibility(VISIBLE);
            setScale(0);
        }

        @Override
        public void onComlete(MaterialRefreshLayout rl) {
            setVisibility(GONE);
        }

        @Override
        public void onPull(MaterialRefreshLayout rl, float f) {
            setScale(f);
        }

        @Override
        public void onRefreshing(MaterialRefreshLayout rl) {
            setVisibility(VISIBLE);
            setScale(1);
        }

        @Override
        public void onRelease(MaterialRefreshLayout rl, float f) {
            setScale(f);
        }

        private void setScale(float f) {
            // Capped at 1, so pulls past the header height don't grow the spinner: f = 1.6 draws
            // it at full size.
            float s = Math.min(1f, f);
            progressBar.setScaleX(s);
            progressBar.setScaleY(s);
        }
    }
}
