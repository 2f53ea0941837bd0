/*
 * Hosts the payment-password setting screen, supplying a new PayPasswordSetSmsFragment as its only
 * content.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class PayPasswordSetSmsActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return PayPasswordSetSmsFragment.newInstance();
    }
}
