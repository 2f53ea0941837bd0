/*
 * Reads the mobile from its own EXT_MOBILE extra, whose key differs from ForgetPwd2Activity's, and
 * hands it to ForgetPwd3Fragment.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class ForgetPwd3Activity extends ToolBarFragmentActivity {

    public static final String EXT_MOBILE = "ext_ext_mobile";

    @Override
    protected Fragment createFragment() {
        String mobile = getIntent().getStringExtra(EXT_MOBILE);
        return ForgetPwd3Fragment.newInstance(mobile);
    }
}
