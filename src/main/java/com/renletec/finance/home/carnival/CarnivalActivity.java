package com.renletec.finance.home.carnival;

import android.support.v4.app.Fragment;

import com.renletec.finance.R;
import com.renletec.finance.kit.base.TintFragmentActivity;

public class CarnivalActivity extends TintFragmentActivity {

	/**
	 * Intent extra keys read in createFragment.
	 */
	public static final String EXT_WEB_URL = "ext_web_url";
	public static final String EXT_WEB_TITLE = "ext_web_title";

	@Override
	protected Fragment createFragment() {
		// These are null when the intent lacks the extras, and the nulls are passed on to newInstance.
		String url = getIntent().getStringExtra(EXT_WEB_URL);
		String title = getIntent().getStringExtra(EXT_WEB_TITLE);
		return CarnivalFragment.newInstance(url, title);
	}

	@Override
	protected int createTintBarBackground() {
		return R.drawable.shape_action_bar_carnival;
	}
}
