/*
 * Screen for changing the pay password with the old one, supplying a new
 * PayPasswordResetPwdFragment as content.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class PayPasswordResetPwdActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return PayPasswordResetPwdFragment.newInstance();
    }
}
