/*
 * Hosts an InvestDetailFragment and passes it the investment id (-1 if absent) and the title,
 * which becomes the toolbar title and may be null.
 */
package com.renletec.finance.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class InvestDetailActivity extends ToolBarFragmentActivity {

    /**
     * These keys are the same strings as BuyActivity's extras of the same name.
     */
    public static final String EXT_INVEST__TITLE = "ext_invest__title";
    public static final String EXT_INVEST_ID = "ext_invest_id";

    @Override
    protected Fragment createFragment() {
        int invest_id = getIntent().getIntExtra(EXT_INVEST_ID,-1);
        String invest_title = getIntent().getStringExtra(EXT_INVEST__TITLE);
        return InvestDetailFragment.newInstance(invest_id,invest_title);
    }
}
