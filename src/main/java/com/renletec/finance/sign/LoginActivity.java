/*
 * Hosts a new LoginFragment in the tinted activity base, with 0 given as the tint bar background.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.TintFragmentActivity;

public class LoginActivity extends TintFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return LoginFragment.newInstance();
	}

	@Override
	protected int createTintBarBackground() {
		return 0;
	}
}
