/*
 * Hosts an InvestLabFragment for the investment id from the intent, or -1 if none was sent.
 */
package com.renletec.finance.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * investlab界面
 */

public class InvestLabActivity extends ToolBarFragmentActivity {

    /**
     * Both constants hold the same key, so either name reads the same extra.
     */
    public static final String EXT_INVEST_DETAIL_ID = "ext_invest_id";
    public static final String EXT_INVEST_ID = "ext_invest_id";

    @Override
    protected Fragment createFragment() {
        int invest_id = getIntent().getIntExtra(EXT_INVEST_ID,-1);
        return InvestLabFragment.newInstance(invest_id);
    }
}
