/*
 * Toolbar activity whose single fragment is SecurityFragment.
 */
package com.renletec.finance.record;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 安全保障
 */
public class SecurityActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return SecurityFragment.newInstance();
    }
}
