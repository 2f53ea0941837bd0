package com.ralledex.mk_view;

/**
 * Insets that apply only below the rows inside the given inclusive position ranges, e.g.
 * {{1, 2}, {5, 7}}.
 */
public class DividerParams extends DividerPadding {
    private final int[][] mRanges;

    public DividerParams(int[][] ranges, int left, int right) {
        super(left, right);
        mRanges = ranges;
    }

    @Override
    public boolean draws(int position) {
        for (int[] range : mRanges) {
            if (position >= range[0] && position <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
