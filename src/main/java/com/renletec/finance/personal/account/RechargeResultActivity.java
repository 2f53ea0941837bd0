/*
 * Hosts the recharge result screen: reads the CapitalChangesBean extra set by RechargeFragment and
 * passes it to RechargeResultFragment.
 */
package com.renletec.finance.personal.account;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class RechargeResultActivity extends ToolBarFragmentActivity {


    @Override
    protected Fragment createFragment() {
        CapitalChangesBean capitalChangesBean= getIntent().getParcelableExtra("ext_CapitalChangesBean");
        return RechargeResultFragment.newInstance(capitalChangesBean);
    }
}
