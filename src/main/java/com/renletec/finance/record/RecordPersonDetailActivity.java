/*
 * Toolbar activity showing one record's details, keyed by an int detail id from its intent.
 */
package com.renletec.finance.record;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 个人理财记录详情
 */
public class RecordPersonDetailActivity extends ToolBarFragmentActivity {

    public static final String EXT_INVEST_DETAIL_ID = "ext_invest_detail_id";

    @Override
    protected Fragment createFragment() {
        // -1 is used when the extra is absent and is passed on unchanged.
        int invest_detail_id = getIntent().getIntExtra(EXT_INVEST_DETAIL_ID, -1);
        return RecordPersonDetailFragment.newInstance(invest_detail_id);
    }
}
