/*
 * Decoration that insets every item, the last one included, by height at the bottom and paints
 * that strip across the list's padded width.
 */
package com.synerel.housekeeper.yms.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given height and colour below every row of a vertical list.
 */
public class GridDividerItemDecoration1 extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public GridDividerItemDecoration1(int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom is inset; the other sides stay 0.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The strip starts below the child's bottom margin and spans the list's width between
            // its paddings, not just the child's width.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        }
    }
}
