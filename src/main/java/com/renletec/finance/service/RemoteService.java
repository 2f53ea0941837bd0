/*
 * Runs an upgrade check against the server and, for a logged-in user, a log upload. A connectivity
 * receiver is registered in onCreate and removed in onDestroy. It starts the upgrade check each
 * time a broadcast reports a connection. Bound clients can start both steps through task() on the
 * binder. The check's result leaves the service only as an event on the default EventBus.
 */
package com.renletec.finance.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.renletec.finance.HttpConfig;
import com.renletec.finance.kit.VolleyManager;
import com.renletec.finance.kit.callback.UpgradeCallBack;
import com.renletec.finance.kit.config.ConfigureManager;
import com.renletec.finance.kit.logrecord.LogHelper;
import com.renletec.finance.kit.upgrade.UpgradeBean;
import com.renletec.finance.kit.upgrade.UpgradeCell;
import com.renletec.finance.kit.upgrade.UpgradeEntity;
import com.ralledex.mk_utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class RemoteService extends Service {

    private static final String TAG = "RemoteService";

    private ConfigureManager mConfigure;

    @Override
    public void onCreate() {
        super.onCreate();
        mConfigure = ConfigureManager.getInstance(this);

        IntentFilter filter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(receiver, filter);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A fresh binder is returned for every bind; it holds no state of its own and calls back
        // into this service.
        return new RemoteBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    // Checks for an upgrade whenever a network connection becomes available.
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The default of true means a broadcast without this extra is read as offline, so
                // no check starts.
                boolean noConnectivity = intent.getBooleanExtra(
                        ConnectivityManager.EXTRA_NO_CONNECTIVITY, true);
                if (!noConnectivity) {
                    // Fires on every connected broadcast, so several checks can run when
                    // connectivity changes repeatedly.
                    checkUpgrade(RemoteService.this);
                }
            }
        }
    };

    /**
     * Sends the installed version code; an UpgradeBean is posted on the default EventBus only when
     * the reply is non-null with a non-zero status.
     */
    public void checkUpgrade(Context context) {
        int versionCode = AppUtils.getVersionCode(context);

        UpgradeEntity entity = new UpgradeEntity(context, versionCode);

        // The version code goes into UpgradeEntity, and the reply is parsed as UpgradeCell for the
        // callback below.
        VolleyManager.getInstance(context).requestUpgrade(
                HttpConfig.UPGRADE,
                entity, UpgradeCell.class,
                new UpgradeCallBack<UpgradeCell>() {
                    @Override
                    public void applyData2Fragment(UpgradeCell cell) {
                        if (cell != null) {
                            if (cell.status != 0) {
                                EventBus.getDefault().post(new UpgradeBean(cell));
                            }
                        }
                    }
                });
    }

    public class RemoteBinder extends Binder implements IRemoteService {

        @Override
        public void task() {

            // The upgrade check runs on every call, whether or not the receiver has already run
            // one.
            checkUpgrade(RemoteService.this);

            String mobile = ConfigureManager.getInstance(RemoteService.this).getLoginMobile(false);
            // Logs are uploaded only when a login mobile is stored; an empty or null value skips
            // the upload.
            if (!TextUtils.isEmpty(mobile)) {
                new LogHelper(RemoteService.this, mobile).upload(null);
            }
        }

    }
}
