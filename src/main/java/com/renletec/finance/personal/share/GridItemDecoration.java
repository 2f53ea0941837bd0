/*
 * Draws grid lines around RecyclerView cells by reserving a band of thickness mHeight on the right
 * and bottom of each child and then painting it. The left and top edges get no band, so the first
 * column and the first row have no outer line on that side.
 */
package com.renletec.finance.personal.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralledex.mk_view.DividerItemDecoration;
import com.ralledex.mk_view.DividerPadding;

/**
 * Grid lines of the given width right of and below each cell.
 */
public class GridItemDecoration extends DividerItemDecoration {

    public GridItemDecoration(Context context, int width) {
        super(context, width, Color.parseColor("#1F000000"), new DividerPadding(0, 0));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // These offsets make room for the bands that onDraw paints. Both use mHeight, so the gap
        // and the line always match.
        outRect.set(0, 0, mHeight, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The right band runs down to bottom + mHeight, so it also fills the corner square
            // below and to the right of the cell.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + mHeight, child.getBottom() + mHeight, mPaint);
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + mHeight, mPaint);
        }
    }
}
