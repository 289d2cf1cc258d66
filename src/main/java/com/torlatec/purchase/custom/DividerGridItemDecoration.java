/*
 * Draws grid lines: getItemOffsets gives each item one extra pixel on its right and bottom, and
 * onDraw fills those pixels in dark gray for every attached child.
 */
package com.torlatec.purchase.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每个格子右边和下边各画一条 1px 的线。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public DividerGridItemDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(android.R.color.darker_gray));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves the pixel the lines are drawn into; without it the lines would be painted under
        // neighbouring items.
        outRect.set(0, 0, 1, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so the lines follow the items on screen.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Bounds include the margins, so the lines sit outside them; the bottom line is one
            // pixel longer to cover the corner under the right line.
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            int left = child.getLeft() - params.leftMargin;
            int top = child.getTop() - params.topMargin;
            // 下边
            c.drawRect(left, bottom, right + 1, bottom + 1, mPaint);
            // 右边
            c.drawRect(right, top, right + 1, bottom, mPaint);
        }
    }
}
