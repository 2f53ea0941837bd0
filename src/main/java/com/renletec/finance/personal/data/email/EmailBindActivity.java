/*
 * Hosts the email-binding screen by supplying an EmailBindFragment built for non-registration use.
 */
package com.renletec.finance.personal.data.email;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class EmailBindActivity extends ToolBarFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return EmailBindFragment.newInstanceEmail();
    }
}
