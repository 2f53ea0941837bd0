/*
 * Hosts a RateConditionFragment for the invest id in EXT_INVEST_ID. A missing extra becomes -1 and
 * is passed on unchanged.
 */
package com.renletec.finance.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class RateConditionActivity extends ToolBarFragmentActivity {
    public static final String EXT_INVEST_ID = "ext_invest_id";

    @Override
    protected Fragment createFragment() {
        int invest_id = getIntent().getIntExtra(EXT_INVEST_ID, -1);
        return RateConditionFragment.newInstance(invest_id);
    }
}
