package com.renletec.finance.kit.callback;

/**
 * What a request tells its screen, from any thread.
 */
public interface IMessage {
    void dismissDialog(String message);

    void toast(String message);

    void showOffline(String login_error, String message);

    void unBaseLockView();
}
