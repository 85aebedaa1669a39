/*
 * Grid divider decoration. getItemOffsets works out each cell's left, right and bottom insets from
 * its column and row, and onDraw fills the inset areas around each visible child with the paint
 * colour. The builder reads the colour and thickness from resources and sets which edge lines are
 * shown, all of them on by default.
 */
package com.synerel.housekeeper.yms.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines of one colour and thickness between the cells of a grid: between rows, between
 * columns, and optionally below the last row and at the grid's left and right edges. The cells
 * keep equal widths.
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int span;
    private final boolean showLastLine, showFirstVerticalLine, showLastVerticalLine;

    private GridDividerItemDecoration(Builder b) {
        paint.setColor(b.color);
        span = b.span;
        showLastLine = b.showLastLine;
        showFirstVerticalLine = b.showFirstVerticalLine;
        showLastVerticalLine = b.showLastVerticalLine;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Uses the span count of a GridLayoutManager, or 1 for any other layout manager; each item
        // is treated as taking one span.
        int n = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        int pos = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        // A view without an adapter position gets no insets set here.
        if (pos < 0) {
            return;
        }
        int column = pos % n;
        int edgeLeft = showFirstVerticalLine ? span : 0;
        int edgeRight = showLastVerticalLine ? span : 0;
        // Each cell takes an equal share of all the vertical lines of its row.
        int share = (edgeLeft + (n - 1) * span + edgeRight) / n;
        // Continuing the example, columns 0, 1 and 2 get left insets of 10, 7 and 4 and right
        // insets of 3, 6 and 9. Every inner gap is then 3 + 7 = 6 + 4 = 10, and each cell gives up
        // 13.
        int left = edgeLeft + column * span - column * share;
        // The last row begins at the item count minus the number of items in that row. With 7
        // items in 3 columns, 6 % 3 + 1 = 1, so only position 6 is in it; with 6 items the row
        // holds 3, so positions 3 to 5.
        boolean lastRow = pos >= count - ((count - 1) % n + 1);
        outRect.set(left, 0, share - left, lastRow && !showLastLine ? 0 : span);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int l = lm.getDecoratedLeft(child), t = lm.getDecoratedTop(child);
            int r = lm.getDecoratedRight(child), b = lm.getDecoratedBottom(child);
            // The left strip, right strip and the strip under the child together fill the insets
            // from getItemOffsets, since the top is never inset.
            c.drawRect(l, t, child.getLeft(), b, paint);
            c.drawRect(child.getRight(), t, r, b, paint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), b, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int color;
        private int span;
        /**
         * All edge lines start shown; colour and thickness stay 0 until their setters are called.
         */
        private boolean showLastLine = true, showFirstVerticalLine = true, showLastVerticalLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setColorResource(int colorRes) {
            color = context.getResources().getColor(colorRes);
            return this;
        }

        /** The line thickness, from a dimension resource. */
        public Builder setHorizontalSpan(int dimenRes) {
            span = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setShowLastLine(boolean show) {
            showLastLine = show;
            return this;
        }

        public Builder setShowFirstVerticalLine(boolean show) {
            showFirstVerticalLine = show;
            return this;
        }

        public Builder setShowLastVerticalLine(boolean show) {
            showLastVerticalLine = show;
            return this;
        }

        public GridDividerItemDecoration build() {
            return new GridDividerItemDecoration(this);
        }
    }
}
