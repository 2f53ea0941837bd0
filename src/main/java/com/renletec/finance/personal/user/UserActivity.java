/*
 * Starts the user screen, hosting UserFragment with a tint bar background value of 0.
 */
package com.renletec.finance.personal.user;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.TintFragmentActivity;

public class UserActivity extends TintFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return UserFragment.newInstance();
    }

    @Override
    protected int createTintBarBackground() {
        return 0;
    }
}
