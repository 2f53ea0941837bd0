/*
 * Screen offering the ways to change a pay password, supplying a new
 * PayPasswordModifyChoiceFragment as content.
 */
package com.renletec.finance.personal.user.password;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class PayPasswordModifyChoiceActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return PayPasswordModifyChoiceFragment.newInstance();
    }
}
