/*
 * Lays out its two children as full-size pages one above the other and moves between them by
 * scrolling the layout itself. onInterceptTouchEvent takes over a vertical drag only when the
 * current page cannot scroll further that way, onTouchEvent follows the finger within 0 to height,
 * and on release showPage animates with the Scroller to the other page if the drag passed the
 * threshold, or back otherwise. computeScroll steps the animation, and currentPage, changed only
 * in showPage, decides the drag direction and where onLayout rests.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two full-height pages stacked vertically (the two children in XML). Dragging up at the bottom
 * of the first page shows the second one and calls onDragNext; dragging down at the top of the
 * second page goes back.
 */
public class DragLayout extends ViewGroup {

    /**
     * 拖到第二页时的回调
     */
    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    /**
     * Distance in dp a drag must cover to switch pages; converted to pixels in the constructor,
     * for example 120 px at density 2.
     */
    private static final int DRAG_THRESHOLD_DP = 60;

    private View frameView1, frameView2;
    private ShowNextPageNotifier nextPageListener;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mThreshold;
    private float mDownY, mLastY;
    private boolean isDragging;
    /**
     * 0 for the first page, 1 for the second.
     */
    private int currentPage;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (DRAG_THRESHOLD_DP * getResources().getDisplayMetrics().density);
    }

    public void setNextPageListener(ShowNextPageNotifier nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first two children are used; with fewer, both fields are not set and
        // interception is skipped.
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Each child is measured at exactly this layout's size, so every page fills the whole
        // area.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i times the height; with height 800 the second page spans 800 to
            // 1600.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // While an animation runs the offset is left to it; otherwise the view snaps to the
        // current page, which also keeps it right after a size change.
        if (mScroller.isFinished()) {
            scrollTo(0, currentPage * height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (frameView1 == null || frameView2 == null) {
            return false;
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - mDownY;
                // Page 0 takes an upward drag past touch slop once the first child is at its
                // bottom; page 1 takes a downward drag once the second child is at its top. Every
                // other move stays with the child.
                if ((currentPage == 0 && dy < -mTouchSlop && !frameView1.canScrollVertically(1))
                        || (currentPage == 1 && dy > mTouchSlop && !frameView2.canScrollVertically(-1))) {
                    isDragging = true;
                    // Tracking from here rather than from the down point avoids a jump by the slop
                    // distance on the first move.
                    mLastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the rest of the gesture coming to this view.
                mDownY = mLastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging) {
                    // A finger moving up by 10 px raises the offset by 10; the result is clamped
                    // to 0 through the height.
                    int scrollY = (int) (getScrollY() - (y - mLastY));
                    scrollTo(0, Math.max(0, Math.min(getHeight(), scrollY)));
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Distance from the current page's resting position: the offset itself on page
                    // 0, height minus the offset on page 1.
                    int moved = currentPage == 0 ? getScrollY() : getHeight() - getScrollY();
                    if (moved > mThreshold) {
                        showPage(1 - currentPage);
                    } else {
                        showPage(currentPage);
                    }
                }
                return true;
        }
        return true;
    }

    private void showPage(int page) {
        int target = page * getHeight();
        // Animates over 300 ms from the current offset to the target; computeScroll applies each
        // step.
        mScroller.startScroll(0, getScrollY(), 0, target - getScrollY(), 300);
        invalidate();
        // Computed before currentPage changes, so onDragNext fires only for a move from page 0 to
        // page 1, not for a bounce back.
        boolean next = page == 1 && currentPage == 0;
        currentPage = page;
        if (next && nextPageListener != null) {
            nextPageListener.onDragNext();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps requesting redraws until the Scroller reports it is finished.
            postInvalidate();
        }
    }
}
