package com.renletec.finance.kit.callback;

import com.renletec.finance.kit.bean.Cell;

/**
 * Answer of a submit: the state the caller expects hands the reply to the screen; any other
 * shows the server's message.
 */
public abstract class RequestPostCallBack<T extends Cell> implements ICallBack {
    private final IMessage mMessage;
    private int mSuccessState = RequestGetCallBack.STATE_SUCCESS;

    public RequestPostCallBack(IMessage message) {
        mMessage = message;
    }

    public void setSuccessState(int successState) {
        mSuccessState = successState;
    }

    public void success(T cell) {
        if (cell == null) {
            mMessage.toast("数据异常");
        } else if (cell.state == mSuccessState) {
            commitData2Fragment(cell);
        } else if (cell.state == RequestGetCallBack.STATE_OFFLINE) {
            mMessage.showOffline(cell.message, cell.message);
        } else {
            mMessage.toast(cell.message);
        }
    }

    public void failure(Exception e) {
    }

    public abstract void commitData2Fragment(T cell);
}
