/*
 * Shows a modal alert that back presses and outside taps cannot close, so its one button is the
 * only way out. Pressing that button blanks the stored token, posts a LogoutBean with the login
 * mobile on the default EventBus, then starts LoginActivity from mActivity.
 */
package com.renletec.finance.kit.callback;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.sign.LoginActivity;
import com.renletec.finance.sign.LogoutBean;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells a signed-in user that the session has ended; confirming clears the token and opens login.
 */
public class OfflineDialog {
    private final Activity mActivity;

    private OfflineDialog(Activity activity) {
        mActivity = activity;
    }

    public static OfflineDialog newInstance(Activity activity) {
        return new OfflineDialog(activity);
    }

    public void show(String message) {
        new AlertDialog.Builder(mActivity)
                .setTitle("提示")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("重新登录", (dialog, which) -> {
                    // The token is blanked first, before the event and the login screen, so code
                    // started from either no longer finds the old token.
                    ConfigureManager configure = ConfigureManager.getInstance(mActivity).setToken("");
                    EventBus.getDefault().post(new LogoutBean(configure.getLoginMobile(false)));
                    // mActivity is not finished here; it stays beneath the login screen.
                    mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                })
                .create()
                .show();
    }
}
