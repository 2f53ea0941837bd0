/*
 * Hosts a FinanceContractFragment in a toolbar screen and passes it the intent's investment id, or
 * -1 when the extra is absent.
 */
package com.renletec.finance.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class FinanceContractActivity extends ToolBarFragmentActivity {

    public static final String EXT_INVEST_ID = "ext_invest_id";

    @Override
    protected Fragment createFragment() {
        int invest_id = getIntent().getIntExtra(EXT_INVEST_ID,-1);
        return FinanceContractFragment.newInstance(invest_id);
    }
}
