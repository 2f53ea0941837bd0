/*
 * Hosts a new DepositBankFragment, created through its factory, inside the toolbar activity.
 */
package com.renletec.finance.personal.bankcard;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class DepositBankActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return DepositBankFragment.newInstance();
    }
}
