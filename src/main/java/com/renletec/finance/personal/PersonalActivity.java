/*
 * Hosts the personal screen: the base activity's createFragment hook returns a new
 * PersonalFragment.
 */
package com.renletec.finance.personal;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.BaseFragmentActivity;

public class PersonalActivity extends BaseFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return PersonalFragment.newInstance();
    }
}
