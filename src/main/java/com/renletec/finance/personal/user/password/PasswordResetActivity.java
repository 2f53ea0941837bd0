/*
 * Screen for changing the login password, whose only job is supplying a new PasswordResetFragment
 * as content.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class PasswordResetActivity extends ToolBarFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return PasswordResetFragment.newInstance();
    }
}
