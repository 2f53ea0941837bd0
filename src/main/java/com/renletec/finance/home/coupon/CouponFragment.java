/*
 * Builds three coupon tabs on a ViewPager, each page a CouponTabFragment for coupon type 1, 2 or
 * 3, and ties the TabLayout to the pager so the tab titles come from TITLES. setTabLayoutNum later
 * rewrites one tab's title with a count; for example, position 0 and num 3 gives "可用(3)". It does
 * nothing until onCreateView has set mTabLayout.
 */
package com.renletec.finance.home.coupon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renletec.finance.R;

/**
 * 优惠券：可用、已使用、已过期三个标签页，标题带张数
 */
public class CouponFragment extends Fragment {
    private static final String[] TITLES = {"可用", "已使用", "已过期"};
    private TabLayout mTabLayout;

    public static CouponFragment newInstance() {
        return new CouponFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The limit counts pages on each side, and 3 covers the two neighbours of any page, so all
        // three pages stay alive while swiping.
        viewPager.setOffscreenPageLimit(TITLES.length);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The tab's coupon type is its position plus one.
                return CouponTabFragment.newInstance(position + 1);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        mTabLayout.setupWithViewPager(viewPager);
        return view;
    }

    public void setTabLayoutNum(int position, int num) {
        // getTabAt returns null for a position outside the tabs, so an out-of-range position never
        // reaches TITLES[position].
        TabLayout.Tab tab = mTabLayout == null ? null : mTabLayout.getTabAt(position);
        if (tab != null) {
            tab.setText(TITLES[position] + "(" + num + ")");
        }
    }
}
