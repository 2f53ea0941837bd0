/*
 * Toolbar activity whose only content is the fragment from BaseInfoFragment.newInstance(),
 * supplied through the base class's createFragment hook.
 */
package com.renletec.finance.personal.data.baseinfo;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class BaseInfoActivity extends ToolBarFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return BaseInfoFragment.newInstance();
    }
}
