/*
 * Hosts the first password-recovery step by supplying a new ForgetPwd1Fragment to the toolbar
 * activity base.
 */
package com.renletec.finance.sign;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class ForgetPwd1Activity extends ToolBarFragmentActivity {

	@Override
	protected Fragment createFragment() {
		return ForgetPwd1Fragment.newInstance();
	}
}
