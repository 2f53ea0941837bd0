/*
 * Hosts a RecordAllFragment for the invest id passed under RECORD, using -1 when the extra is
 * missing.
 */
package com.renletec.finance.home;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class RecordAllActivity extends ToolBarFragmentActivity {
    public static final String RECORD="RECORD";
    @Override
    protected Fragment createFragment() {
        int invest_id = getIntent().getIntExtra(RECORD,-1);
        return RecordAllFragment.newInstance(invest_id);
    }
}
