/*
 * Hosts the recharge screen and passes an optional money string from the launching intent into
 * RechargeFragment. It also keeps the soft keyboard hidden when the screen opens.
 */
package com.renletec.finance.personal.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class RechargeActivity extends ToolBarFragmentActivity
{
    public static final String EXT_MONEY = "ext_money";

    @Override
    protected Fragment createFragment()
    {
        // Null when the intent carries no EXT_MONEY extra, as when the balance screen starts this
        // activity. That null goes to newInstance unchanged.
        String money = getIntent().getStringExtra(EXT_MONEY);
        return RechargeFragment.newInstance(money);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Stops the keyboard from opening on its own when the window first gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
