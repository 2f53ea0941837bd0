/*
 * Reads the mobile from the EXT_MOBILE extra and passes it to ForgetPwd2Fragment as the second
 * recovery step.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class ForgetPwd2Activity extends ToolBarFragmentActivity {

    public static final String EXT_MOBILE = "ext_mobile";

    @Override
    protected Fragment createFragment() {
        String mobile = getIntent().getStringExtra(EXT_MOBILE);
        return ForgetPwd2Fragment.newInstance(mobile);
    }
}
