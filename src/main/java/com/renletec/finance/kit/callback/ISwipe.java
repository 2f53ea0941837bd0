package com.renletec.finance.kit.callback;

/**
 * The pull-to-refresh state of a screen that loads data.
 */
public interface ISwipe {
    void setRefreshing(boolean refreshing);

    void setError(Exception e);
}
