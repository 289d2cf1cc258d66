/*
 * Draws a full light-gray ring with a blue arc over it for progress / max, starting at twelve
 * o'clock and running clockwise. setProgress clamps the value and redraws. onTouchEvent turns the
 * touch angle around the view's center into a value and sends it through the same setProgress.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A circular progress arc. The maximum comes from android:max in the layout (100 when absent);
 * touches inside the circle move the progress only while setTouchInSide(true).
 */
public class SeekArc extends View {
    private Paint arcPaint;
    private Paint progressPaint;
    private RectF arcRect = new RectF();
    private int max = 100;
    private int progress;
    /**
     * On by default; when it is false, onTouchEvent returns false and touches pass through.
     */
    private boolean touchInSide = true;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.max});
            max = a.getInt(0, max);
            a.recycle();
        }
        float width = 6 * context.getResources().getDisplayMetrics().density;
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(Color.LTGRAY);
        progressPaint = new Paint(arcPaint);
        progressPaint.setColor(0xff2196f3);
    }

    public void setTouchInSide(boolean touchInSide) {
        this.touchInSide = touchInSide;
    }

    public void setProgress(int progress) {
        // Clamps to 0..max: with max 100, setProgress(150) stores 100 and setProgress(-5) stores
        // 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // The drawing square is centered in the view and inset by one stroke width per side, so
        // the stroke, drawn centered on the oval, stays inside the view.
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        arcRect.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(arcRect, -90, 360, false, arcPaint);
        // The sweep is progress's share of 360 degrees: progress 25 of max 100 draws 90 degrees,
        // from twelve to three o'clock.
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchInSide || !isEnabled()) {
            return false;
        }
        double dx = event.getX() - getWidth() / 2.0;
        double dy = event.getY() - getHeight() / 2.0;
        // atan2(dx, -dy) measures clockwise from straight up: a touch right of center gives 90,
        // below gives 180, and left gives -90, which becomes 270 just below.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        // Example: 270 degrees with max 100 gives round(75.0) = 75.
        setProgress((int) Math.round(angle / 360 * max));
        return true;
    }
}
