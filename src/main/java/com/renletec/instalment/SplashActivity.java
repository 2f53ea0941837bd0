/*
 * Hosts SplashFragment in a TintFragmentActivity and overrides the toolbar share and home-as-up
 * setters so that calls to them do nothing.
 */
package com.renletec.instalment;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.TintFragmentActivity;

/**
 * 引导模块
 */
public class SplashActivity extends TintFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return SplashFragment.newInstance();
    }

    @Override
    public void setToolBarShare(boolean res) {
    }

    @Override
    public void setHomeAsUpEnabled(boolean res) {
    }

}
