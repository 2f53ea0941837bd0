/*
 * Hosts a ProfitHelpFragment for the invest id passed under PROFIT, using -1 when the extra is
 * missing.
 */
package com.renletec.finance.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class ProfitHelpActivity extends ToolBarFragmentActivity {
    public static final String  PROFIT="PROFIT";
    @Override
    protected Fragment createFragment() {
        int invest_id = getIntent().getIntExtra(PROFIT, -1);
        return ProfitHelpFragment.newInstance(invest_id);
    }
}
