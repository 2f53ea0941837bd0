/*
 * Hosts a HomeFragment built from the ad passed in the intent, exits only on a double back press,
 * unregisters from EventBus when destroyed, and hands objects given to onEvent to the HomeFragment
 * currently in the fragment container.
 */
package com.renletec.instalment.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.home.carnival.AdsCell;
import com.renletec.finance.kit.base.ToolBarFragmentActivity;
import com.renletec.instalment.R;

import org.greenrobot.eventbus.EventBus;

public class HomeActivity extends ToolBarFragmentActivity {
    public static final String EXT_ADSCELL = "ext_adscell";

    @Override protected Fragment createFragment() {
        // The extra may be null when the splash had no ad, and it is passed on unchanged.
        AdsCell adsCell = getIntent().getParcelableExtra(EXT_ADSCELL);
        return HomeFragment.newInstance(adsCell);
    }

    @Override public boolean isExitBy2Click() {
        return true;
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Objects are dropped unless the container currently holds a HomeFragment.
     */
    public void onEvent(Object oAuthInfo) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        if (fragment != null && fragment instanceof HomeFragment) {
            ((HomeFragment) fragment).onOAuthEvent(oAuthInfo);
        }
    }
}
