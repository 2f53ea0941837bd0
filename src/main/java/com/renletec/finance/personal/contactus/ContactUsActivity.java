/*
 * Hosts ContactUsFragment and passes it the boolean EXT_TEL extra, which is false when the intent
 * lacks it; true limits the list to one phone row.
 */
package com.renletec.finance.personal.contactus;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class ContactUsActivity extends ToolBarFragmentActivity {

    public static final String EXT_TEL = "ext_tel";

    @Override
    protected Fragment createFragment() {
        boolean isTel = getIntent().getBooleanExtra(EXT_TEL, false);
        return ContactUsFragment.newInstance(isTel);
    }
}
