/*
 * Draws one dot per adapter page, centered as a row, with the current page in the fill color.
 * setViewPager must be called before anything is drawn. It records the current page and redraws on
 * page selection and on adapter data changes. onDraw reads the page count from the pager's adapter
 * on every draw.
 */
package com.torlatec.purchase.custom.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页用填充色。
 */
public class CirclePageIndicator extends View {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius of 3 dp; it also sets the measured height and the dot spacing.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0xFFCCCCCC);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xFFFFFFFF);
    }

    public void setFillColor(int fillColor) {
        mPaintFill.setColor(fillColor);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        mViewPager = view;
        // Takes the pager's current page now, since the listener below hears only later
        // selections.
        mCurrentPage = view.getCurrentItem();
        view.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                invalidate();
            }
        });
        PagerAdapter adapter = view.getAdapter();
        if (adapter != null) {
            // Redraws when the adapter reports a change, so the dot count follows the page count;
            // only the adapter present at this call is observed.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    invalidate();
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Fits one dot's diameter plus vertical padding; the extra pixel covers truncating the
        // float diameter.
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 3;
        // Dots sit 3 radii apart, center to center, and are centered as a group: 5 pages, radius 9
        // px and width 300 give spacing 27 and a first center at (300 - 108) / 2 = 96.
        float left = (getWidth() - (count - 1) * spacing) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            // The modulo keeps the highlight on a drawn dot even if the stored page is past the
            // count.
            canvas.drawCircle(left + i * spacing, cy, mRadius, i == mCurrentPage % count ? mPaintFill : mPaintPage);
        }
    }
}
