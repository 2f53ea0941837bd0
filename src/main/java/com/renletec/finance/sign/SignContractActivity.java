/*
 * Hosts the sample agreements screen, whose only fragment is a new SignContractFragment with empty
 * arguments.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

/**
 * 协议 Activity
 */
public class SignContractActivity extends ToolBarFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return SignContractFragment.newInstance();
    }
}
