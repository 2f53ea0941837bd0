/*
 * Hosts the authorization web page screen by supplying a new SignAuthFragment as its only
 * fragment.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class SignAuthActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return SignAuthFragment.newInstance();
    }
}
