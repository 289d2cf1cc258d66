/*
 * Draws 27 labels in equal slices of the view's height and maps each touch's y to a slice index.
 * Down and move pass the raw y, the index and that slice's label to the one filter. Up and cancel
 * make the same call with an empty label. These four actions are consumed whether or not a filter
 * is set.
 */
package com.torlatec.purchase.custom.indexbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖排字母索引条：按下或滑动时把所在字母交给过滤器，抬起时交空字符串。
 */
public class IndexBar extends View {

    public interface IIndexBarFilter {
        void filterList(float sideIndexY, int position, String previewText);
    }

    /**
     * 26 letters plus "#" in the last slot; this count sets both the slice height and the index
     * range.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IIndexBarFilter indexBarFilter;

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(0xFF666666);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexBarFilter(IIndexBarFilter indexBarFilter) {
        this.indexBarFilter = indexBarFilter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            // A baseline that centers the glyph in its slice, since ascent is negative: with a 20
            // px slice, ascent -11 and descent 3, row 0 draws at (20 + 11 - 3) / 2 = 14.
            float y = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2f;
            canvas.drawText(LETTERS[i], x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Example: y 100 on a 540 px bar gives 100 / 540 * 27 = 5, the label "F".
        int position = (int) (y / getHeight() * LETTERS.length);
        // Clamped because a drag can leave the bar, where y would index outside the array.
        position = Math.max(0, Math.min(LETTERS.length - 1, position));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (indexBarFilter != null) {
                    indexBarFilter.filterList(y, position, LETTERS[position]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (indexBarFilter != null) {
                    indexBarFilter.filterList(y, position, "");
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
