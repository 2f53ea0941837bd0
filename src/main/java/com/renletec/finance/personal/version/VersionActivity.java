/*
 * Hosts a VersionFragment inside the base activity that supplies the toolbar.
 */
package com.renletec.finance.personal.version;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class VersionActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new VersionFragment();
    }
}
