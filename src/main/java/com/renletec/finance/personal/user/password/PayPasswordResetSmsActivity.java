/*
 * Screen for resetting the pay password by SMS, supplying a new PayPasswordResetSmsFragment as
 * content.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class PayPasswordResetSmsActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return PayPasswordResetSmsFragment.newInstance();
    }
}
