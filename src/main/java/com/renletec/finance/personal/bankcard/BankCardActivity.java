/*
 * Supplies a new BankCardFragment, with no arguments, as this activity's content through
 * createFragment.
 */
package com.renletec.finance.personal.bankcard;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class BankCardActivity extends ToolBarFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return BankCardFragment.newInstance();
    }
}
