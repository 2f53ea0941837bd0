/*
 * Toolbar activity whose single fragment is RecordPersonFragment, made by its factory method.
 */
package com.renletec.finance.record;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 个人理财记录
 */
public class RecordPersonActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return RecordPersonFragment.newInstance();
    }
}
