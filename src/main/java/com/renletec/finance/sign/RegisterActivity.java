/*
 * Hosts the registration steps in a single container. It starts with Register1Fragment for the
 * mobile passed in EXT_MOBILE. As IRegisterSwitch, it replaces the current step with the fragment
 * RegisterFragmentFactory builds from each bundle it receives.
 */
package com.renletec.finance.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.ToolBarFragmentActivity;
import com.renletec.finance.personal.account.RechargeFragment;

/**
 * 注册页面
 */
public class RegisterActivity extends ToolBarFragmentActivity implements IRegisterSwitch {
    public static final String EXT_MOBILE = "ext_mobile_register";
    public static final String EXT_STEP = "arg_step";

    @Override
    protected Fragment createFragment() {
        String mobile = getIntent().getStringExtra(EXT_MOBILE);
        return Register1Fragment.newInstance(mobile);
    }

    @Override
    public void nextFragment(Bundle arguments) {
        FragmentManager fm = getSupportFragmentManager();
        // The replace happens only when a fragment already sits in the container; otherwise only
        // the keyboard is hidden.
        Fragment fragment = fm.findFragmentById(R.id.fragmentContainer);
        if (fragment != null) {
            fragment = RegisterFragmentFactory.getFragment(arguments);
            fm.beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
        }
        // Hides any keyboard left open by the previous step's input fields.
        RechargeFragment.hideKeyboard(this);
    }
}
