/*
 * Reserves a strip of mHeight pixels under each list row that the DividerPadding accepts by
 * adapter position, then paints that strip as a filled rectangle. getItemOffsets and onDraw ask
 * the same draws() test, so the reserved space and the painted area stay in step.
 */
package com.ralledex.mk_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider of the given height and colour below each row that the padding allows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    protected final int mHeight;
    protected final Paint mPaint = new Paint();
    protected final DividerPadding mPadding;

    public DividerItemDecoration(Context context, int height, int color, DividerPadding padding) {
        mHeight = height;
        mPaint.setColor(color);
        mPadding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A row being removed can report NO_POSITION (-1). The base DividerPadding still accepts
        // it, while DividerParams accepts it only if a range reaches -1.
        outRect.set(0, 0, 0, mPadding.draws(parent.getChildAdapterPosition(view)) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (mPadding.draws(parent.getChildAdapterPosition(child))) {
                // The rectangle spans the list width minus the list's padding and the divider's
                // insets; for example, width 1080, no padding and insets 30/0 paint from x=30 to
                // x=1080, just under the row.
                c.drawRect(parent.getPaddingLeft() + mPadding.left, child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight() - mPadding.right,
                        child.getBottom() + mHeight, mPaint);
            }
        }
    }
}
