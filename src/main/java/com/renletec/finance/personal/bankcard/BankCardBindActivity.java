/*
 * Reads the cardholder name from the launching intent under EXT_CUST_NAME and hands it to a new
 * BankCardBindFragment, which shows it on the form.
 */
package com.renletec.finance.personal.bankcard;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class BankCardBindActivity extends ToolBarFragmentActivity {

    /**
     * Intent extra key for the cardholder name. If the extra is absent, getStringExtra yields null
     * and that null is passed on.
     */
    public static final String EXT_CUST_NAME = "arg_cust_name";

    @Override
    protected Fragment createFragment() {
        String name = getIntent().getStringExtra(EXT_CUST_NAME);
        return BankCardBindFragment.newInstance(name);
    }
}
