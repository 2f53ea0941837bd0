/*
 * Reads the SMS type and phone number from the launching intent and hands both to SendSmsFragment.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 短信输入
 *
 */
public class SendSmsActivity extends ToolBarFragmentActivity {

    /**
     * Both password fragments use these keys when launching this screen; a missing extra reads as
     * null.
     */
    public static final String EXT_TYPE = "ext_type";
    public static final String EXT_MOBILE = "ext_mobile";

    @Override
    protected Fragment createFragment() {
        String phone = getIntent().getStringExtra(EXT_MOBILE);
        String type = getIntent().getStringExtra(EXT_TYPE);
        return SendSmsFragment.newInstance(type, phone);
    }
}
