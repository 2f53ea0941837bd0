/*
 * Reads a sendlog id and a title from its launch Intent and hands both to a new
 * CouponDetailFragment.
 */
package com.renletec.finance.home.coupon;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;

public class CouponDetailActivity extends ToolBarFragmentActivity{
    public static final String EXT_SENDLOG_ID = "ext_sendlog_id";
    public static final String EXT_TITLE = "ext_title";
    @Override
    protected Fragment createFragment() {
        // A missing id arrives as -1 and a missing title as null; both are passed on unchecked.
        int id = getIntent().getIntExtra(EXT_SENDLOG_ID,-1);
        String title = getIntent().getStringExtra(EXT_TITLE);
        return CouponDetailFragment.newInstance(title,id);
    }
}
