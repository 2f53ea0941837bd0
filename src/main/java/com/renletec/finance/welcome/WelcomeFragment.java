/*
 * Shows two welcome pages in a ViewPager, reusing a pager layout with its tab strip hidden, and
 * relays permission results to the second page. The adapter creates pages on demand: position 0 is
 * WelcomeTabOneFragment, and any other position is WelcomeTabTwoFragment.
 */
package com.renletec.finance.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renletec.finance.R;

/**
 * 欢迎页：两页引导图，第二页点击进入
 */
public class WelcomeFragment extends Fragment {

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_view_pager, container, false);
        // The shared layout carries a tab bar that these two image pages don't use.
        view.findViewById(R.id.tabLayout).setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // The pages use the child fragment manager because they live inside this fragment. The
        // same manager is searched when permission results are forwarded.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? WelcomeTabOneFragment.newInstance() : WelcomeTabTwoFragment.newInstance();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        return view;
    }

    /**
     * WelcomeTabTwoFragment asks for its permissions through this parent, so the answer is handed
     * on to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If the second page has not been created yet, no fragment matches and the result is
        // dropped.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof WelcomeTabTwoFragment) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
