package com.renletec.finance.kit.callback;

import com.renletec.finance.kit.bean.Cell;

/**
 * Answer of a page load: state 1 hands the data to the screen, STATE_OFFLINE reports the ended
 * session, any other state shows the server's message (in the list's empty view, if any).
 */
public abstract class RequestGetCallBack<T extends Cell> implements ICallBack {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_OFFLINE = -1;
    private final IMessage mMessage;
    private IRecycler mRecycler;

    public RequestGetCallBack(IMessage message) {
        mMessage = message;
    }

    public void setRecycler(IRecycler recycler) {
        mRecycler = recycler;
    }

    public void success(T cell) {
        if (cell == null) {
            mMessage.toast("数据异常");
        } else if (cell.state == STATE_SUCCESS) {
            applyData2Fragment(cell);
        } else if (cell.state == STATE_OFFLINE) {
            mMessage.showOffline(cell.message, cell.message);
        } else if (mRecycler != null) {
            mRecycler.setEmptyText(cell.message);
        } else {
            mMessage.toast(cell.message);
        }
    }

    public abstract void applyData2Fragment(T cell);
}
