package com.ralledex.mk_view;

/**
 * Left and right insets of a list divider, in pixels.
 */
public class DividerPadding {
    public final int left;
    public final int right;

    public DividerPadding(int left, int right) {
        this.left = left;
        this.right = right;
    }

    /**
     * Whether the divider below the row at this position is drawn.
     */
    public boolean draws(int position) {
        return true;
    }
}
