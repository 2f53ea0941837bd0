/*
 * Hosts step 2 of SMS login: createFragment reads the number SmsLogin1Fragment stored under
 * EXT_MOBILE and hands it to SmsLogin2Fragment.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 登录步骤控制器 Activity
 */
public class SmsLogin2Activity extends ToolBarFragmentActivity {

    public static final String EXT_MOBILE = "ext_mobile_";

    @Override
    protected Fragment createFragment() {
        final String mobile = getIntent().getStringExtra(EXT_MOBILE);
        return SmsLogin2Fragment.newInstance(mobile);
    }
}
