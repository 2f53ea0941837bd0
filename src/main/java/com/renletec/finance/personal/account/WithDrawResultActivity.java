/*
 * Hosts the withdrawal result screen. It reads the CapitalChangesBean parcelable from the starting
 * intent and hands it to WithDrawResultFragment.
 */
package com.renletec.finance.personal.account;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class WithDrawResultActivity extends ToolBarFragmentActivity {
    public static final String EXT_CAPITAL_CHANGES_BEAN = "ext_CapitalChangesBean";

    @Override
    protected Fragment createFragment() {
        CapitalChangesBean bean = getIntent().getParcelableExtra(EXT_CAPITAL_CHANGES_BEAN);
        return WithDrawResultFragment.newInstance(bean);
    }
}
