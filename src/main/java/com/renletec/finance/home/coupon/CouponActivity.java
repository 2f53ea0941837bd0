/*
 * Hosts a CouponFragment and passes tab count updates from the IViewPager interface on to it.
 */
package com.renletec.finance.home.coupon;

import android.support.v4.app.Fragment;

import com.renletec.finance.kit.base.ToolBarFragmentActivity;
import com.renletec.finance.kit.base.viewpager.IViewPager;

public class CouponActivity extends ToolBarFragmentActivity implements IViewPager {

    private CouponFragment mCouponFragment;

    @Override
    protected Fragment createFragment() {
        return mCouponFragment = CouponFragment.newInstance();
    }

    @Override
    public void setTabLayoutNum(int position, int num) {
        // Relies on createFragment having run first, since mCouponFragment is assigned only there.
        mCouponFragment.setTabLayoutNum(position, num);
    }
}
