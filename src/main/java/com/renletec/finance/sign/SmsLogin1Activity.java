/*
 * Opens step 1 of SMS login by hosting a fresh SmsLogin1Fragment, where the user enters a mobile
 * number.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 登录步骤控制器 Activity
 */
public class SmsLogin1Activity extends ToolBarFragmentActivity {


    @Override
    protected Fragment createFragment() {
        return SmsLogin1Fragment.newInstance();
    }
}
