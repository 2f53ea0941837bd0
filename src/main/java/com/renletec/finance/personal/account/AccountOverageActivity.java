/*
 * Hosts the account balance screen by handing a new AccountOverageFragment to the toolbar activity
 * base.
 */
package com.renletec.finance.personal.account;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class AccountOverageActivity extends ToolBarFragmentActivity
{
    @Override
    protected Fragment createFragment()
    {
        return AccountOverageFragment.newInstance();
    }
}
