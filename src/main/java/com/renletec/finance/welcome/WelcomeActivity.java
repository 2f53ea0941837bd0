/*
 * Supplies a new WelcomeFragment for the BaseFragmentActivity base to host, making this activity
 * the welcome screen's container.
 */
package com.renletec.finance.welcome;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.BaseFragmentActivity;

/**
 * 欢迎模块
 *
 */
public class WelcomeActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return WelcomeFragment.newInstance();
    }
}
