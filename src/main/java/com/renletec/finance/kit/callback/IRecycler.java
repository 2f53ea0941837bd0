package com.renletec.finance.kit.callback;

/**
 * A list screen: a refused load shows the server's message in its empty view.
 */
public interface IRecycler {
    void setEmptyText(String text);
}
