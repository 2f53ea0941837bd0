/*
 * Runs the app's main screen, where a bottom navigation bar swaps three tab fragments in one
 * container and the home fragment is the starting content. onCreate wires the bar, opens an ad's
 * page if the launching intent carries one, binds RemoteService and registers for EventBus;
 * onDestroy releases the binding and the registration. Upgrade events show an upgrade dialog and
 * platform events close the screen, both on the main thread.
 */
package com.renletec.finance;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.IBinder;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;

import com.renletec.finance.home.FinanceFragment;
import com.renletec.finance.home.carnival.AdsCell;
import com.renletec.finance.home.carnival.CarnivalActivity;
import com.renletec.finance.kit.base.BaseFragmentActivity;
import com.renletec.finance.kit.upgrade.UpgradeBean;
import com.renletec.finance.kit.upgrade.UpgradeFragment;
import com.renletec.finance.personal.PersonalFragment;
import com.renletec.finance.record.AccountFragment;
import com.renletec.finance.service.IRemoteService;
import com.renletec.finance.service.RemoteService;
import com.renletec.finance.sign.PlatformBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class FinanceActivity extends BaseFragmentActivity {

    /**
     * Key of an optional Parcelable AdsCell extra; when present, onCreate opens its link and title
     * in CarnivalActivity over this screen.
     */
    public static final String EXT_ADSCELL = "ext_adscell";
    /**
     * Menu ID of the tab last switched to; it starts at 0, so the first tap on any item, home
     * included, builds a new fragment.
     */
    private int mSelectedMenuItemID;

    @Override
    protected Fragment createFragment() {
        return FinanceFragment.newInstance();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id
                .navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        setNavigationView(navigation);
        //获取广告项
        AdsCell adsCell = getIntent().getParcelableExtra(EXT_ADSCELL);
        if (adsCell != null) {
            startActivity(new Intent(this, CarnivalActivity.class)
                    .putExtra(CarnivalActivity.EXT_WEB_URL, adsCell.img_link)
                    .putExtra(CarnivalActivity.EXT_WEB_TITLE, adsCell.title)
            );
        }

        Intent intent = new Intent(this, RemoteService.class);
        // BIND_AUTO_CREATE starts the service if needed; the same conn is unbound in onDestroy.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
        EventBus.getDefault().register(this);

    }
    /**
     * A ColorStateList uses the colour of the first state set that matches, so unchecked items get
     * the unselected colour and checked ones the selected colour; the two arrays must stay
     * index-aligned.
     */
    protected void setNavigationView(BottomNavigationView navigation) {
        int[][] state = {
                {-android.R.attr.state_checked},
                {android.R.attr.state_checked}
        };
        int[] color = {
                getResources().getColor(R.color.navigation_unselected_color),
                getResources().getColor(R.color.navigation_select_color),
        };
        ColorStateList csl = new ColorStateList(state, color);
        navigation.setItemTextColor(csl);
        navigation.setItemIconTintList(csl);
    }


    private BottomNavigationView.OnNavigationItemSelectedListener
            mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            boolean isSwitched = false;
            // Re-tapping the current item, or an ID outside the three tabs, returns false and
            // leaves the fragment in place.
            if (mSelectedMenuItemID != item.getItemId()) {
                mSelectedMenuItemID = item.getItemId();
                // Each branch replaces the container's fragment with a new instance and adds
                // nothing to the back stack.
                if (mSelectedMenuItemID == R.id.navigation_home) {
                    getSupportFragmentManager().beginTransaction().replace(R.id
                            .fragmentContainer, FinanceFragment.newInstance()).commit();
                    isSwitched = true;
                } else if (mSelectedMenuItemID == R.id.navigation_dashboard) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer,AccountFragment
                            .newInstance()).commit();
                    isSwitched = true;
                } else if (mSelectedMenuItemID == R.id.navigation_notifications) {
                    getSupportFragmentManager().beginTransaction().replace(R.id
                                    .fragmentContainer,
                            PersonalFragment.newInstance()).commit();
                    isSwitched = true;
                }
            }
            return isSwitched;
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must match the bindService call in onCreate; unbinding a connection that is not bound
        // throws IllegalArgumentException.
        unbindService(conn);
        EventBus.getDefault().unregister(this);
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        // 当Activity与Service连接的时候回调这个方法
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // The cast throws ClassCastException if the binder from RemoteService does not
            // implement IRemoteService.
            IRemoteService iBinder = (IRemoteService) service;
            // 可以让service执行方法
            iBinder.task();
        }
    };

    /**
     * Main thread mode lets the dialog be shown for events posted from any thread; it is built
     * from the event's cell and tagged upgrade.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(UpgradeBean bean) {
        FragmentManager fm = getSupportFragmentManager();
        UpgradeFragment.newInstance(bean.cell).show(fm, "upgrade");
    }

    /**
     * Any PlatformBean event closes this screen without reading its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlatformEvent(PlatformBean platformBean) {
        finish();
    }

}
