/*
 * Screen for password management whose only job is supplying a new PasswordManagerFragment as its
 * hosted content.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 密码管理
 */

public class PasswordManagerActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return PasswordManagerFragment.newInstance();
    }
}
