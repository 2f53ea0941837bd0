package com.renletec.finance.kit.callback;

import com.renletec.finance.kit.bean.Cell;

/**
 * Answer of a multipart upload, delivered on OkHttp's thread; the screen, if any, gets the
 * server's message when the upload is refused.
 */
public abstract class OkCallback extends RequestPostCallBack<Cell> {
    public OkCallback() {
        this(null);
    }

    public OkCallback(IMessage message) {
        super(message == null ? new IMessage() {
            public void dismissDialog(String message) {
            }

            public void toast(String message) {
            }

            public void showOffline(String login_error, String message) {
            }

            public void unBaseLockView() {
            }
        } : message);
    }
}
