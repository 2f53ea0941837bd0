package com.renletec.finance.kit.callback;

import com.renletec.finance.kit.bean.Cell;

/**
 * Answer of the background version check; it has no screen to report to.
 */
public abstract class UpgradeCallBack<T extends Cell> implements ICallBack {
    public void success(T cell) {
        applyData2Fragment(cell);
    }

    public abstract void applyData2Fragment(T cell);
}
